/*
 * Gives the view a rounded outline spanning the shadow rect, with the max radius as corner radius
 * and alpha 1, but only when both a fill and a shadow exist.
 */
package com.dorrobex.drawable.corner;

import android.graphics.Outline;
import android.graphics.RectF;

public class OutlineShadowDrawable extends BoxShadowDrawable {

	public OutlineShadowDrawable(int backgroundColor) {
		super(backgroundColor);
	}

	public OutlineShadowDrawable() {
		super();
	}

	@Override
	public void getOutline(Outline outline) {
		if(shouldDraw()) {
	        RectF rectF = getBoundsRectF();
			outline.setRoundRect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom, getMaxRadius());
			outline.setAlpha(1);
		}
	}
	
}
