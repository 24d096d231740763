/*
 * A standalone check box with no button graphic: its checked look comes only from its
 * CornerDrawable background, on which CompoundButtonBinder swaps state drawables. It reports
 * picker type 1, and it gives form data from its value tag and checked state.
 */
package com.dorrobex.engine.view.widget.checkbox;

import android.content.Context;
import android.widget.CheckBox;

import com.dorrobex.core.util.TextViewUtils;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.focus.ViewData;
import com.dorrobex.core.component.drawable.DrawableUtil;
import com.dorrobex.core.component.drawable.shape.CornerDrawable;
import com.dorrobex.a.i.a.g.PickerHost;
import com.dorrobex.a.i.a.g.StyleTarget;
import com.youmi.app.R;

public class CheckBoxView extends CheckBox implements PickerHost, StyleTarget{
	
	private CornerDrawable background;

	public CheckBoxView(Context context) {
		super(context);
		TextViewUtils.setup(this);
		// Removing the default indicator leaves the background as the only visual sign of the
		// checked state.
		setButtonDrawable(null);
		background=DrawableUtil.createDrawable(1);
		setBackground(background);
	}

	// 1: single check box
	@Override
	public int getType() {
		return 1;
	}
	
	@Override
	public ViewData getData(){
		String id=ViewBuilder.getViewId(this);
		if(id==null){
			return null;
		}
		String v=(String)getTag(R.dimen.notification_action_icon_size);
		// Null is returned only when there is no value tag and the box is unchecked; a checked box
		// without a value reports "on".
		if(v == null&&!isChecked()){
			return null;
		}
		if (v == null) {
			v="on";
		}
		return new ViewData(id,v);
	}
	
	@Override
	public void reset(){
		setChecked(false);
	}

	@Override
	public String toString() {
		return "[check-box]";
	}

}
