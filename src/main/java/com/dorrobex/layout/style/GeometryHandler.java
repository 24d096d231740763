/*
 * Applies width or height to the view's layout params and its flex node, then requests layout. A
 * type-1 length becomes whole pixels through resolveLength and is stored in both places; any other
 * parsed type leaves the layout params as they are and hands the raw text to the flex node.
 */
package com.dorrobex.layout.style;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.yoga.mapper.FlexNode;

// width and height: lengths in dp, or the text of a percentage kept on the flex node.
class GeometryHandler extends StyleHandler {

	GeometryHandler(AppContext appContext) {
		super(appContext);
	}

	@Override
	protected boolean handle(View view, String key, String value) {
		boolean width = "width".equals(key);
		if (!width && !"height".equals(key)) {
			return false;
		}
		FlexNode node = getFlexNode(view);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		BackgroundLayer length = ClassNameParser.parseLength(value);
		if (length.getType() == 1) {
			int px = (int) resolveLength(length);
			if (width) {
				lp.width = px;
				node.setNumber("width", px);
			} else {
				lp.height = px;
				node.setNumber("height", px);
			}
		} else if (width) {
			node.setWidth(value);
		} else {
			node.setHeight(value);
		}
		view.requestLayout();
		return true;
	}
}
