package com.uzmap.pkg.uzcore.content;

import android.net.Uri;

/**
 * Maps a url to a contents: url (a protected resource) and back.
 */
public class UrlCodec {

	public static final String SCHEME = "contents:";

	public static String encode(String url) {
		// The whole url is percent-encoded after the scheme, so decode returns it. For example, "a
		// b" gives "contents:a%20b".
		return SCHEME + Uri.encode(url);
	}

	public static String decode(String url) {
		// Urls without the scheme, and null, pass through unchanged.
		if (url == null || !url.startsWith(SCHEME)) {
			return url;
		}
		return Uri.decode(url.substring(SCHEME.length()));
	}
}
