/*
 * Adds no behaviour and passes its constructor arguments to NougatWebViewClient.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.content.Context;

class OreoWebViewClient extends NougatWebViewClient {

	OreoWebViewClient(Context context, boolean decode, String path) {
		super(context, decode, path);
	}
}
