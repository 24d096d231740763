package com.dorrobex.ui.sheet;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// The content of a SlideUpDialog: its height, and what Back does (by default: nothing more than the dialog).
public class SheetLayout extends FrameLayout {

	public SheetLayout(Context context) {
		super(context);
	}

	/**
	 * WRAP_CONTENT unless a subclass overrides it, so by default the sheet is as tall as its
	 * content.
	 */
	public int getSheetHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public void handleBack() {
	}
}
