package com.dorrobex.ui.radio;

import android.content.Context;
import android.widget.RadioButton;

import com.dorrobex.component.ViewBuilder;
import com.dorrobex.focus.ViewData;
import com.dorrobex.core.component.drawable.DrawableUtil;
import com.dorrobex.core.component.drawable.shape.CornerDrawable;
import com.dorrobex.a.i.a.g.PickerHost;
import com.dorrobex.a.i.a.g.StyleTarget;
import com.dorrobex.core.util.TextViewUtils;
import com.youmi.app.R;

/**
 * A radio button item without the default button drawable.
 * Its value is the tag stored under R.dimen.notification_action_icon_size, or "on" when it has none.
 */
public class RadioItem extends RadioButton implements PickerHost, StyleTarget{
 
	private CornerDrawable cornerDrawable;

	public RadioItem(Context context) {
		super(context);
		TextViewUtils.setup(this);
		// Removes the standard radio indicator, so the corner drawable set as background is all
		// that is drawn.
		setButtonDrawable(null);
		cornerDrawable = DrawableUtil.createDrawable(5);
		setBackground(cornerDrawable);
	}
	
	
	@Override
	public int getType() {
		return 5;
	}

	@Override
	public ViewData getData() {
		String n = ViewBuilder.getViewId(this);
		//name doesn't exist
		if(n == null) return null;
		// A tagged item reports its tag even when unchecked; an untagged item reports "on" only
		// while checked.
		String v = (String)getTag(R.dimen.notification_action_icon_size);
		//not checked
		if(v == null && !isChecked()) return null;
		if(v == null) v = "on";
		return new ViewData(n, v);
	}

	@Override
	public void reset() {
		setChecked(false);
	}

	@Override
	public String toString() {
		return "[radio]";
	}
	


}
