/*
 * Sets the view's background fill colour from the backgroundColor key and returns true so that key
 * leaves the style; any other key returns false and is kept.
 */
package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.background.BackgroundUtil;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.util.ColorParser;

// backgroundColor: the fill of the view's background drawable.
class BorderHandler extends StyleHandler {

	BorderHandler(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected boolean handle(View view, String key, String value) {
		if (!"backgroundColor".equals(key)) {
			return false;
		}
		BackgroundUtil.ensureGradientBackground(view, true).setFillColor(ColorParser.parse(value, 0));
		return true;
	}
}
