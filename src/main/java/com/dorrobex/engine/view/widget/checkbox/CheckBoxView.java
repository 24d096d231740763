package com.dorrobex.engine.view.widget.checkbox;

import android.content.Context;
import android.widget.CheckBox;

import com.dorrobex.engine.util.TextViewUtils;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.focus.ViewData;
import com.dorrobex.engine.view.drawable.DrawableUtil;
import com.dorrobex.engine.view.drawable.state.CornerDrawable;
import com.dorrobex.a.i.a.g.PickerHost;
import com.dorrobex.a.i.a.g.StyleTarget;
import com.youmi.app.R;

public class CheckBoxView extends CheckBox implements PickerHost, StyleTarget{
	
	private CornerDrawable background;

	public CheckBoxView(Context context) {
		super(context);
		TextViewUtils.applyDefaults(this);
		setButtonDrawable(null);
		background=DrawableUtil.create(1);
		setBackground(background);
	}

	// 1: single check box
	@Override
	public int getType() {
		return 1;
	}
	
	@Override
	public ViewData getFormData(){
		String id=ViewBuilder.getViewId(this);
		if(id==null){
			return null;
		}
		String v=(String)getTag(R.dimen.notification_action_icon_size);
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
