package com.uzmap.pkg.debugui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.net.URI;

/**
 * Scans the IDE's address (ws://ip:port) from a QR code with the device's scanner app (the zxing scan intent), if one
 * is installed, and hands it to the dialog that asked, as if typed. A fragment without a view receives the result.
 */
public class QrScanner extends Fragment {

	static final int REQUEST_CODE = 0x51;

	private DebugDialog dialog;

	static void start(Activity activity, DebugDialog dialog) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		// Without a scanner app nothing happens, and the dialog is not told.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			QrScanner scanner = new QrScanner();
			scanner.dialog = dialog;
			// commitNow attaches the fragment at once. startActivityForResult needs it added.
			activity.getFragmentManager().beginTransaction().add(scanner, "qrscanner").commitNow();
			scanner.startActivityForResult(intent, REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment removes itself whatever the result, even on cancel.
		getFragmentManager().beginTransaction().remove(this).commit();
		if (resultCode == Activity.RESULT_OK && data != null) {
			// URI.create throws on text that is not a URI. getPort gives -1 when the scanned
			// address has no port.
			URI uri = URI.create(data.getStringExtra("SCAN_RESULT"));
			dialog.connect(uri.getHost(), "" + uri.getPort());
		}
	}
}
