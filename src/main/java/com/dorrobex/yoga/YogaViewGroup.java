/*
 * Stores flex properties for the container itself and for each child's layout params, and stacks
 * the visible children from top to bottom. Measuring and layout read only measured sizes and
 * padding, while the stored properties stay in their maps. Inflated children get the nested
 * LayoutParams type through generateLayoutParams(AttributeSet).
 */
package com.dorrobex.yoga;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.yoga.mapper.FlexNode;

import java.util.HashMap;
import java.util.Map;

// A container that keeps its children's flex properties; with no flex engine here it lays them out in a column.
public class YogaViewGroup extends ViewGroup implements FlexNode {
    /**
     * The getters return these live maps, so FlexNode's default setters write straight into them.
     */
    private final Map<String, Float> numericAttributes = new HashMap<>();
    private final Map<String, String> stringAttributes = new HashMap<>();

    public YogaViewGroup(Context context) {
        super(context);
    }

    @Override
    public Map<String, Float> getNumericAttributes() {
        return numericAttributes;
    }

    @Override
    public Map<String, String> getStringAttributes() {
        return stringAttributes;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Width is the widest visible child and height is the sum of the heights. For example,
        // children of 100x40 and 80x60 give 100 by 100 before the specs apply.
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space here and are skipped again in onLayout, so the two
            // passes agree.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthSpec, heightSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight();
        }
        // resolveSize keeps the content size under UNSPECIFIED, takes the spec size under EXACTLY,
        // and takes the smaller of the two under AT_MOST. So 100 of content in an AT_MOST 80 spec
        // measures 80.
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child sits against the left padding at its measured width, directly under the one
        // before, starting at the top padding.
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight();
        }
    }

    public LayoutParams buildLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public LayoutParams buildLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return buildLayoutParams(attrs);
    }

    /**
     * Java picks the overload by static type, so this always uses the
     * LayoutParams(ViewGroup.LayoutParams) constructor.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return buildLayoutParams(lp);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams implements FlexNode {
        public final Map<String, Float> numericAttributes = new HashMap<>();
        public final Map<String, String> stringAttributes = new HashMap<>();

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * putAll gives the copy its own maps holding the same entries, so later puts on either
         * side do not show in the other. super copies the width, height and margins.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            numericAttributes.putAll(source.numericAttributes);
            stringAttributes.putAll(source.stringAttributes);
        }

        @Override
        public Map<String, Float> getNumericAttributes() {
            return numericAttributes;
        }

        @Override
        public Map<String, String> getStringAttributes() {
            return stringAttributes;
        }
    }
}
