package com.uzmap.pkg.debugui;

import android.content.Context;

/**
 * The script error panel the IDE opens (JsErrorDialog, with the IDE's message form).
 */
class ErrorDialog extends JsErrorDialog {

	ErrorDialog(Context context) {
		super(context);
	}

	void setup() {
		showError(getContext(), "");
	}

	void appendMessage(String msg, int level, int code) {
		appendMessage(msg);
	}
}
