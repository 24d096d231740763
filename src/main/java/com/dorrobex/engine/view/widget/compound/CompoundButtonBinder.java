/*
 * Applies script attributes to compound buttons: checked state, color, icons for unchecked and
 * checked, and a value tag. bindAttributes sends each attribute name through bindAttribute, and
 * names with no case are ignored. Color and icons act on the button's CornerDrawable background;
 * icons load asynchronously and then replace the background with the drawable that
 * withStateDrawable returns. CheckBoxView, CheckBoxGroup and CheckBoxGroupBuilder read the value
 * tag set here.
 */
package com.dorrobex.engine.view.widget.compound;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.callback.ImageCallback;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.core.util.ParseException;
import com.dorrobex.engine.view.drawable.state.CheckDrawable;
import com.dorrobex.core.component.drawable.shape.CornerDrawable;
import com.dorrobex.engine.view.widget.binder.AttributeBinder;
import com.dorrobex.a.i.a.g.PickerHost;
import com.evdavex.common.convert.BooleanParser;
import com.evdavex.base.image.ImageRequest;
import com.evdavex.io.StringUtils;
import com.youmi.app.R;

public class CompoundButtonBinder<T extends CompoundButton> extends AttributeBinder<T> {

	public CompoundButtonBinder(AppContext appContext) {
		super(appContext);
	}
	
	private void setStateDrawable(T button, int state, Drawable drawable) {
		// getCorner casts, so a background of another type throws ClassCastException; a missing
		// background makes this method do nothing.
		CornerDrawable background = getCorner(button);
		if(background==null){
			return;
		}
		Drawable copy = background.withStateDrawable(state, drawable);
		button.setBackground(copy);
	}

	/**
	 * A negative state follows Android's state-set convention for "not checked", which is how
	 * applyIcon targets the unchecked look.
	 */
	private void loadStateIcon(final T button, final int state, String url) {
		ImageRequest uri=ImageRequest.fromUrl(url);
		getAppContext().getImageLoader().load(uri,new ImageCallback(){

			@Override
			public void onLoaded(Drawable drawable) {
				setStateDrawable((T)button,state,drawable);
			}
			
		});
	}

	private CornerDrawable getCorner(View view){
		CornerDrawable background = (CornerDrawable) view.getBackground();
		return background;
	}

	/**
	 * The tag remembers the last bound value, and setChecked runs only when the attribute changes.
	 * For example, bound true, then the user unchecks, then a rebind with true: the cached value
	 * is equal, so the box stays unchecked.
	 */
	private void applyChecked(T button, ScriptObject attributes) {
		Boolean checked = BooleanParser.parse(attributes.get("checked"));
		Boolean cached = (Boolean) button.getTag(R.dimen.notification_action_text_size);
		if (cached == null || cached.booleanValue() != checked.booleanValue()) {
			button.setChecked(checked);
			button.setTag(R.dimen.notification_action_text_size, checked);
		}
	}
	
	private void applyColor(T button, ScriptObject attributes) {
		String value = attributes.getString("color");
		int color;
		try {
			// An unparseable color is logged and the button is left unchanged.
			color = ColorParser.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		CornerDrawable background = getCorner(button);
		if (background != null) {
			Drawable checked = background.getStateDrawable(android.R.attr.state_checked);
			if (checked != null && checked instanceof CheckDrawable) {
				// type 1 is a single check box, anything else uses the default color
				boolean single=false;
				// CheckBoxView reports 1 and CheckBoxGroup reports 2.
				if(button instanceof PickerHost){
					if(1==((PickerHost)button).getType()){
						single=true;
					}
				}
				CheckDrawable crnDrawable = (CheckDrawable) checked;
				if(single){
					crnDrawable.setCheckBoxColor(color);
				}else{
					crnDrawable.setColor(color);
				}
			}
		}
	}

	private void applyIcon(T button, ScriptObject attributes) {
		String url = attributes.getString("icon");
		if (url != null) {
			loadStateIcon(button, -android.R.attr.state_checked, url);
		}
	}
	
	private void applySelectedIcon(T button, ScriptObject attributes) {
		String url = attributes.getString("selectedIcon");
		if (url != null) {
			loadStateIcon(button, android.R.attr.state_checked, url);
		}
	}

	private void applyValue(T button, ScriptObject attributes) {
		String value = attributes.getString("value");
		// This tag is what the check box views report as the value; an empty value is stored as
		// "", which readers pass through instead of replacing it with "on".
		button.setTag(R.dimen.notification_action_icon_size,(StringUtils.isEmpty((CharSequence)value)?"":value));
	}
	
	@Override
	public Object getProperty(T view, String fieldName) {
		if ("checked".equals(fieldName)) {
			// Read live from the view, not from the cached tag that applyChecked keeps.
			return (Boolean) view.isChecked();
		} else {
			return super.getProperty(view, fieldName);
		}
	}

	@Override
	public void bindAttributes(T button, ScriptObject attributes) {
		for (String name : attributes.names()) {
			bindAttribute(name, attributes, (T) button);
		}
	}
	
	public void bindAttribute(String name, ScriptObject attributes, T button) {
		switch (name) {
		case "color":
			applyColor(button, attributes);
			break;
		case "icon":
			applyIcon((T)button, attributes);
			break;
		case "selectedIcon":
			applySelectedIcon((T)button,attributes);
			break;
		case "value":
			applyValue((T)button,attributes);
			break;
		case "checked":
			applyChecked((T)button, attributes);
			break;
		}
	}

}
