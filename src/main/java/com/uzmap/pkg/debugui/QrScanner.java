package com.uzmap.pkg.debugui;

import android.app.Activity;
import android.content.Intent;

/**
 * Scans the IDE's address from a QR code with the device's scanner app (the zxing scan intent), if one is installed.
 */
class QrScanner {

	static final int REQUEST_CODE = 0x51;

	static void start(Activity activity, DebugDialog dialog) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivityForResult(intent, REQUEST_CODE);
		}
	}
}
