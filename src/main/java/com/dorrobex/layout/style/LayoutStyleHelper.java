package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.core.AppContext;

// Lays a view out again after a style change.
class LayoutStyleHelper extends StyleHandler {

	LayoutStyleHelper(AppContext appContext) {
		super(appContext);
	}

	/**
	 * A new size needs a layout pass, and a new look needs a redraw.
	 */
	static void refresh(View view, boolean full) {
		view.requestLayout();
		view.invalidate();
	}
}
