/*
 * Base of the style pipeline: resolve walks every key of a style object, passes each non-null
 * value as text to handle, and gathers the keys handle declines into a new object. A subclass
 * overrides handle for its own keys and uses the length helpers, which convert through
 * DensityUtil.dpToPx.
 */
package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.a.i.a.g.StyleValue;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.ui.flex.FlexLayout;
import com.dorrobex.yoga.mapper.FlexNode;

// One step of a view's style: takes the keys it knows and returns the rest.
// Its subclasses name the step apply or resolve.
public abstract class StyleHandler {
	protected final AppContext appContext;

	public StyleHandler(AppContext appContext) {
		this.appContext = appContext;
	}

	public ScriptObject apply(View view, ScriptObject style) {
		return resolve(view, style);
	}

	// Takes the keys handle() accepts and returns the rest.
	public ScriptObject resolve(View view, ScriptObject style) {
		ScriptObject rest = style.copyShell();
		for (String key : style.keys()) {
			Object value = style.get(key);
			// Null values skip handle and are kept. Example: {opacity: 0.5, color: red} through
			// OpacityHandler returns {color: red}; the base handle returns false, so here every
			// key is kept.
			if (value == null || !handle(view, key, value.toString())) {
				rest.putValue(key, value);
			}
		}
		return rest;
	}

	protected ScriptObject defaultStyle() {
		return new ScriptObject();
	}

	protected FlexNode getFlexNode(View view) {
		return FlexLayout.obtainLayoutParams(view);
	}

	protected StyleValue getStyleValue(String value) {
		return ClassNameParser.parseLength(value);
	}

	protected float toPixels(StyleValue value) {
		// getStyleValue returns parseLength's BackgroundLayer, so the cast holds for values from
		// it.
		return resolveLength((BackgroundLayer) value);
	}

	protected BackgroundLayer parseValue(String value) {
		return ClassNameParser.parseNumber(value);
	}

	protected float resolveLength(BackgroundLayer length) {
		// Only type 1 converts; any other type resolves to 0, as a null dp does in toPx.
		return length.getType() == 1 ? DensityUtil.dpToPx(length.floatValue()) : 0;
	}

	protected float toPx(Float dp) {
		return dp != null ? DensityUtil.dpToPx(dp.floatValue()) : 0;
	}

	protected float parseLength(String value) {
		return resolveLength(ClassNameParser.parseLength(value));
	}

	protected boolean handle(View view, String key, String value) {
		return false;
	}
}
