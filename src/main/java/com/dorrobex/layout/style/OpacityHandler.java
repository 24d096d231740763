/*
 * Sets view alpha from the opacity key as a float; a non-numeric value throws
 * NumberFormatException.
 */
package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.core.AppContext;

class OpacityHandler extends StyleHandler {

	OpacityHandler(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected boolean handle(View view, String key, String value) {
		if (!"opacity".equals(key)) {
			return false;
		}
		view.setAlpha(Float.parseFloat(value));
		return true;
	}
}
