/*
 * Reads box-shadow, corner-radius and border keys from a style object and applies them to the
 * view's background drawable, its clip radii and its flex node. It returns a copy holding the keys
 * that BoxShadowStyle does not claim. boxShadow is split into parts and passed to
 * BoxShadowDrawable. Radius and border keys are gathered into one BoxShadowStyle. Radii are then
 * applied uniformly or per corner, and borders go either to flex node borders or, without flex
 * layout, into the view padding.
 */
package com.dorrobex.layout.style;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.css.BoxShadowStyle;
import com.dorrobex.core.css.BoxShadowStyle.ShadowSideValue;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.background.BackgroundUtil;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.ui.style.DimensionUtil;
import com.dorrobex.core.ui.drawable.ShadowCapableView;
import com.dorrobex.drawable.corner.BoxShadowDrawable;
import com.dorrobex.drawable.corner.CornerClipDrawable;
import com.dorrobex.yoga.mapper.FlexNode;

class BoxShadowStyleResolver extends StyleHandler {

	public BoxShadowStyleResolver(AppContext appContext) {
		super(appContext);
	}

	private void applyElevation(View view, BackgroundLayer elevation) {
		CornerClipDrawable drawable = BackgroundUtil.ensureGradientBackground(view, true);
		float radius;
		// Type 3 values are used as they are; any other type goes through resolveLength.
		if(3 == elevation.getType()) {
			radius = elevation.floatValue();
		} else {
			radius = resolveLength(elevation);
		}
		drawable.setCornerRadius(radius);
		// The same radius goes to the drawable, to a ShadowCapableView's clip, and on API 21 and
		// up to a view group's outline clip.
		if(view instanceof ShadowCapableView) {
			((ShadowCapableView)view).setClipRadii(radius, radius, radius, radius);
		}
        if (Build.VERSION.SDK_INT >= 21 && view instanceof ViewGroup && elevation != null) {
            view.setClipToOutline(true);
            view.setOutlineProvider(DimensionUtil.createOutlineProvider(radius));
        }

	}
	
	private static boolean hasChanged(float[] borderRadius, float newRadius) {
		// Returns true if any stored width differs from newRadius, so a uniform width is reapplied
		// whenever even one side differs.
		for(float radius : borderRadius) {
			if(newRadius != radius) {
				return true;
			}
		}
		return false;
	}
	
	// Used when the view has no flex layout: borders are made room for through padding
	private void applyBorderPadding(View view, BoxShadowStyle style) {
		boolean changed = false;
		CornerClipDrawable drawable = BackgroundUtil.ensureGradientBackground(view, true);
		int paddingLeft = view.getPaddingLeft();
		int paddingTop = view.getPaddingTop();
		int paddingRight = view.getPaddingRight();
		int paddingBottom = view.getPaddingBottom();
		// Old widths are read before any setter runs, so padding can swap the old width for the
		// new one.
		float[] borderWidths = drawable.getBorderWidths();
		
		if(style.isUniformBorder()) {
			ShadowSideValue leftSide = style.getLeftBorder();
			Float borderWidth = leftSide.getWidth();
			// none forces width 0. A null width leaves the width alone, but color and style still
			// apply.
			if(leftSide.isNone()) {
				borderWidth = 0.0f;
			}
			if(borderWidth != null) {
				float newWidth = toPx(borderWidth);
				if(hasChanged(borderWidths, newWidth)) {
					changed = true;
					drawable.setBorderWidth(newWidth);
					// For example, padding 20, old width 4 and new width 6 give (int)(20-4)+6,
					// which is 22. The inner cast truncates, so with an old width of 2.5 the
					// result is 23.
					paddingLeft = (int)((int)(paddingLeft - borderWidths[0]) + newWidth);
					paddingTop = (int)((int)(paddingTop - borderWidths[1]) + newWidth);
					paddingRight = (int)((int)(paddingRight - borderWidths[2]) + newWidth);
					paddingBottom = (int)((int)(paddingBottom - borderWidths[3]) + newWidth);
				}
			}

			Integer colorValue = leftSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColor(colorValue);
			}
			Integer styleValue = leftSide.getStyle();
			if(styleValue != null) {
				drawable.setBorderStyle(styleValue);
			}
		} else {
			// Indices 0 to 3 mean left, top, right and bottom, matching getBorderWidths. This
			// branch reads only width and color.
			ShadowSideValue leftSide = style.getLeftBorder();
			Float width = leftSide.getWidth();
			if(leftSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[0];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					changed = true;
					drawable.setBorderWidthAt(0, newWidth);
					paddingLeft = (int)((int)(paddingLeft - oldWidth) + newWidth);
				}
			}
			Integer colorValue = leftSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(0, colorValue);
			}

			ShadowSideValue topSide = style.getTopBorder();
			width = topSide.getWidth();
			if(topSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[1];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					changed = true;
					drawable.setBorderWidthAt(1, newWidth);
					paddingTop = (int)((int)(paddingTop - oldWidth) + newWidth);
				}
			}
			colorValue = topSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(1, colorValue);
			}

			ShadowSideValue rightSide = style.getRightBorder();
			width = rightSide.getWidth();
			if(rightSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[2];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					changed = true;
					drawable.setBorderWidthAt(2, newWidth);
					paddingRight = (int)((int)(paddingRight - oldWidth) + newWidth);
				}
			}
			colorValue = rightSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(2, colorValue);
			}

			ShadowSideValue bottomSide = style.getBottomBorder();
			width = bottomSide.getWidth();
			if(bottomSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[3];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					changed = true;
					drawable.setBorderWidthAt(3, newWidth);
					paddingBottom = (int)((int)(paddingBottom - oldWidth) + newWidth);
				}
			}
			colorValue = bottomSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(3, colorValue);
			}
		}

		if(changed) {
			// Padding is set only when a width changed, because setPadding triggers a new layout.
			view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		// Runs on every call, even when only colors changed.
		drawable.prepareDrawable();
	}

	private void applyBorderWidth(View view, BoxShadowStyle style) {
		FlexNode node = getFlexNode(view); 
		// Non-flex views reserve border space through padding. Flex views record borders on the
		// node.
		if(!node.isFlexLayout()) {
			applyBorderPadding(view, style);
			return;
		}
		CornerClipDrawable drawable = BackgroundUtil.ensureGradientBackground(view, true);
		float[] borderWidths = drawable.getBorderWidths();
		if(style.isUniformBorder()) {
			ShadowSideValue leftSide = style.getLeftBorder();
			Float borderWidth = leftSide.getWidth();
			if(leftSide.isNone()) {
				borderWidth = 0.0f;
			}
			if(borderWidth != null) {
				float newWidth = toPx(borderWidth);
				if(hasChanged(borderWidths, newWidth)) {
					drawable.setBorderWidth(newWidth);
					// A single value applies to all four edges of the node.
					node.setBorder(newWidth);
				}
			}

			Integer colorValue = leftSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColor(colorValue);
			}
			Integer styleValue = leftSide.getStyle();
			if(styleValue != null) {
				drawable.setBorderStyle(styleValue);
			}
		} else {
			ShadowSideValue leftSide = style.getLeftBorder();
			Float width = leftSide.getWidth();
			if(leftSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[0];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					drawable.setBorderWidthAt(0, newWidth);
					node.setBorderLeft(newWidth);
				}
			}
			Integer colorValue = leftSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(0, colorValue);
			}

			ShadowSideValue topSide = style.getTopBorder();
			width = topSide.getWidth();
			if(topSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[1];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					drawable.setBorderWidthAt(1, newWidth);
					node.setBorderTop(newWidth);
				}
			}
			colorValue = topSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(1, colorValue);
			}

			ShadowSideValue rightSide = style.getRightBorder();
			width = rightSide.getWidth();
			if(rightSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[2];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					drawable.setBorderWidthAt(2, newWidth);
					node.setBorderRight(newWidth);
				}
			}
			colorValue = rightSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(2, colorValue);
			}

			ShadowSideValue bottomSide = style.getBottomBorder();
			width = bottomSide.getWidth();
			if(bottomSide.isNone()) {
				width = 0.0f;
			}
			if(width != null) {
				float oldWidth = borderWidths[3];
				float newWidth = toPx(width);
				if(newWidth!=oldWidth) {
					drawable.setBorderWidthAt(3, newWidth);
					node.setBorderBottom(newWidth);
				}
			}
			colorValue = bottomSide.getColor();
			if(colorValue != null) {
				drawable.setBorderColorAt(3, colorValue);
			}
			// In the per-side case, the style comes from the bottom side only and is applied to
			// the whole drawable.
			Integer styleValue = bottomSide.getStyle();
			if(styleValue != null) {
				drawable.setBorderStyle(styleValue);
			}
		}
		drawable.prepareDrawable();
	}
	
	// Parts: offsetX offsetY [blur [spread]] color
	private void applyBoxShadow(View view, Object styleObject) {
		String boxShadowString = styleObject.toString();
		String[] parts = ClassNameParser.splitShadow(boxShadowString);
		// With fewer than three parts the method returns, leaving any earlier shadow as it was.
		if(parts.length <= 2) {
			return;
		}
		float offsetX = 0.0f;
		float offsetY = 0.0f;
		float blurRadius = 0.0f;
		float spreadRadius = 0.0f;
		int shadowColor = ColorParser.DEFAULT_COLOR;
		// With five or more parts, anything past index 4 is ignored.
		if(parts.length > 4) {
			offsetX = parseLength(parts[0]);
			offsetY = parseLength(parts[1]);
			blurRadius = parseLength(parts[2]);
			spreadRadius = parseLength(parts[3]);
			shadowColor = ColorParser.parse(parts[4], shadowColor);
		} else {
			if(parts.length > 3) {
				offsetX = parseLength(parts[0]);
				offsetY = parseLength(parts[1]);
				blurRadius = parseLength(parts[2]);
				shadowColor = ColorParser.parse(parts[3], shadowColor);
			} else if(parts.length > 2) {
				offsetX = parseLength(parts[0]);
				offsetY = parseLength(parts[1]);
				// With three parts, the third is the color if ColorParser.isColor accepts it,
				// otherwise the blur, with the default color.
				String str = parts[2];
				if(ColorParser.isColor(str)) {
					shadowColor = ColorParser.parse(str, shadowColor);
				} else {
					blurRadius = parseLength(str);
				}
			}
		}
		// ensureGradientBackground returns the BoxShadowDrawable type, which the other methods
		// hold through its CornerClipDrawable base.
		BoxShadowDrawable drawable = BackgroundUtil.ensureGradientBackground(view, true);
		drawable.setShadow(offsetX, offsetY, blurRadius, shadowColor);
		// Spread is always reset, to 0 unless the string had five or more parts.
		drawable.setSpread(spreadRadius);
		getFlexNode(view).setHasShadow(true);
		LayoutStyleHelper.refresh(view, false);
	}

	
	private void applyCornerRadii(View view, BoxShadowStyle style) {
		CornerClipDrawable drawable = BackgroundUtil.ensureGradientBackground(view, true);
		
		BackgroundLayer leftTop = style.getTopLeftRadius();
		BackgroundLayer rightTop = style.getTopRightRadius();
		BackgroundLayer leftBottom = style.getBottomLeftRadius();
		BackgroundLayer rightBottom = style.getBottomRightRadius();
		
		// Corners missing from the style default to 0.
		float leftTopRadius = 0.0f;
		float rightTopRadius = 0.0f;
		float leftBottomRadius = 0.0f;
		float rightBottomRadius = 0.0f;
		
		if(leftTop != null) {
			if(3 == leftTop.getType()) {
				leftTopRadius = leftTop.floatValue();
			} else {
				leftTopRadius = resolveLength(leftTop);
			}
		}
		if(rightTop != null) {
			if(3 == rightTop.getType()) {
				rightTopRadius = rightTop.floatValue();
			} else {
				rightTopRadius = resolveLength(rightTop);
			}
		}
		if(leftBottom != null) {
			if(3 == leftBottom.getType()) {
				leftBottomRadius = leftBottom.floatValue();
			} else {
				leftBottomRadius = resolveLength(leftBottom);
			}
		}
		if(rightBottom != null) {
			if(3 == rightBottom.getType()) {
				rightBottomRadius = rightBottom.floatValue();
			} else {
				rightBottomRadius = resolveLength(rightBottom);
			}
		}
		// The drawable takes top-left, top-right, bottom-left, bottom-right, while setClipRadii
		// takes top-left, top-right, bottom-right, bottom-left.
		drawable.setCornerRadii2(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius);
		if(view instanceof ShadowCapableView) {
			((ShadowCapableView)view).setClipRadii(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
		}
	}

	@Override
	public final ScriptObject resolve(View view, ScriptObject styleValue) {
		return resolveStyle(view, styleValue);
	}

	protected ScriptObject resolveStyle(View view, ScriptObject src) {
		// boxShadow is applied before the key loop, whether or not the key also ends up in the
		// result.
		if(src.has("boxShadow")) {
			applyBoxShadow(view, src.opt("boxShadow"));
		}
		ScriptObject result = src.copyShell();
		BoxShadowStyle style = null;
		for(String key : src.keys()) {
			if(BoxShadowStyle.isStyleKey(key)) {
				if(style == null) {
					style = new BoxShadowStyle();
				}
				style.put(key, src.get(key));
			} else {
				result.putValue(key, src.get(key));
			}
		}
		if(style != null) {
			if(style.hasRadius()) {
				// A uniform radius goes through applyElevation, which also sets an outline clip on
				// view groups. Mixed radii are set per corner with no outline.
				if(!style.isUniformRadius()) {
					applyCornerRadii(view, style);
				} else {
					applyElevation(view, style.getRadius());
				}
			}
			if(!style.hasNoBorder()) {
				applyBorderWidth(view, style);
			}
		}
		return result;
	}

}
