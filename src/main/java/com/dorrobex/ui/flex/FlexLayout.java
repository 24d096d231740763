/*
 * Provides a flex-box container view built on YogaViewGroup, with fixed flex defaults applied
 * through every constructor and its own FlexLayoutParams type for children. Child params come from
 * the static factories, from XML attribute parsing, or from converting foreign params, and
 * checkLayoutParams accepts only FlexLayoutParams. obtainLayoutParams hands back the flex node for
 * any child: the child itself when it is a YogaViewGroup, otherwise its params, attached lazily.
 */
package com.dorrobex.ui.flex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.yoga.YogaViewGroup;
import com.dorrobex.yoga.mapper.FlexNode;

public class FlexLayout extends YogaViewGroup
{
	private AppContext host;

	public FlexLayout(Context context)
	{
		super(context);
		
		setupDefaults();
	}
	
	/**
	 * Chains to the Context constructor, so the defaults are already applied before host is
	 * stored; getHost returns null for layouts built from a plain Context.
	 */
	public FlexLayout(AppContext host)
	{
		this(host.getContext());
		
		this.host = host;
	}

	private void setupDefaults()
	{
		setFlexDirection(2);
		setJustifyContent(0);

		setAlignItems(5);
		setAlignContent(4);

		setFlexWrap(0);
		setFlexGrow(1);
	}
	
	/**
	 * Both dimensions are MATCH_PARENT; only when isDefault is false is flex grow set to 1, so
	 * generateDefaultLayoutParams yields no grow while params attached by obtainLayoutParams do.
	 */
	public static FlexLayoutParams createLayoutParams(boolean isDefault)
	{
		FlexLayoutParams params = new FlexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (!isDefault) {
			params.setFlexGrow(1);
		}
		return params;
	}
	
	public static FlexNode obtainLayoutParams(View view) 
	{
		if(view instanceof YogaViewGroup) {
			return (FlexNode)view;
		}
		
		// The cast throws ClassCastException if the view already carries params of another type;
		// missing params are replaced with growing ones and attached to the view.
		FlexLayoutParams lp = (FlexLayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = createLayoutParams(false);
			view.setLayoutParams(lp);
		}
		return lp;
	}
	
	public FlexLayoutParams parseLayoutParams(AttributeSet attrs) 
	{
		return new FlexLayoutParams(getContext(), attrs);
	}

	public FlexLayoutParams toFlexLayoutParams(ViewGroup.LayoutParams lp) 
	{
		// Checks run from the most to the least specific type, so each source reaches the most
		// specific copy constructor available.
		if(lp instanceof FlexLayoutParams) {
			return new FlexLayoutParams((FlexLayoutParams) lp);
		} else if(lp instanceof MarginLayoutParams) {
			return new FlexLayoutParams((MarginLayoutParams) lp);
		} else {
			return new FlexLayoutParams(lp);
		}
	}

	@Override
	public YogaViewGroup.LayoutParams buildLayoutParams(AttributeSet attrs) 
	{
		return parseLayoutParams(attrs);
	}

	@Override
	public YogaViewGroup.LayoutParams buildLayoutParams(ViewGroup.LayoutParams lp) 
	{
		return toFlexLayoutParams(lp);
	}

	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof FlexLayoutParams;
	}

	@Override
	public ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return newDefaultLayoutParams();
	}

	public AppContext getHost() 
	{
		return host;
	}

	public FlexLayoutParams newDefaultLayoutParams() 
	{
		return createLayoutParams(true);
	}

    /**
     * Returning false lets children show pressed state at once, not after the tap delay Android
     * applies inside scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState()
    {
        return false;
    }

	public static class FlexLayoutParams extends YogaViewGroup.LayoutParams 
	{
		public int zIndex = 0;
		
		public FlexLayoutParams(int width, int height) {
			super(width, height);
		}
		
		public FlexLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public FlexLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public FlexLayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		public FlexLayoutParams(FlexLayoutParams source) {
			super(source);
		}

		@Override
		public String toString() 
		{
			String body = String.format("numericAttributes=%s, stringAttributes=%s, zindex=%d)", 
				numericAttributes.toString(), stringAttributes.toString(), Integer.valueOf(zIndex));
			return "[" + body + "]";
		}
	}
	
}
