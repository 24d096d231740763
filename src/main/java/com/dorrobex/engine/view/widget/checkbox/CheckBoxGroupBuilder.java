/*
 * Builds CheckBoxGroup views for the "checkbox-group" tag and turns their check changes into
 * script "change" events. bindEvent passes to handleEvent, which installs or clears the group
 * listener when methodName is "change" and leaves other events to ComponentBuilder. The installed
 * listener reads the values of the checked boxes when it fires and dispatches them together with
 * the view model, if there is one.
 */
package com.dorrobex.engine.view.widget.checkbox;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.model.ViewModel;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.engine.view.ComponentBuilder;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.focus.EventDetail;
import com.youmi.app.R;

import java.util.ArrayList;

public class CheckBoxGroupBuilder extends ComponentBuilder{

	public CheckBoxGroupBuilder(AppContext appContext) {
		super(appContext);
	}

	@Override
	public View buildView(ScriptObject attributes) {
		return createGroup(attributes);
	}
	
	@Override
	public String getTagName() {
		return "checkbox-group";
	}
	
	/**
	 * With bind false, null is set and the event is removed; because the group holds a single
	 * listener, each bind replaces the one before it.
	 */
	protected void bindChangeListener(final CheckBoxGroup group, String methodName, boolean bind) {
		final CheckBoxGroup.GroupCheckListener listener = (CheckBoxGroup.GroupCheckListener) (bind ? new CheckBoxGroup.GroupCheckListener() {
					@Override
					public void onCheck(CheckBoxGroup host,CompoundButton current) {
						// Without an event target nothing is collected or dispatched.
						EventDispatcher ctx = getEventTarget(host);
						if (ctx != null) {
							ArrayList<String> selected=new ArrayList<String>();
							int len=host.getCount();
							for(int i=0;i<len;i++){
								CheckBox box=host.getBox(i);
								if(box.isChecked()){
									String s=(String)box.getTag(R.dimen.notification_action_icon_size);
									// A missing value becomes "" here, while CheckBoxGroup.getData
									// uses "on"; a checked box without a value tag gives [""] in
									// the event but ["on"] in form data.
									if(s==null){
										s="";
									}
									selected.add(s);
								}
							}
							EventDetail detail = new EventDetail();
							detail.put("value",selected);
							ViewModel model = ViewBuilder.getViewModel(host);
							if (model != null) {
								detail.setViewModel(model);
							}
							ctx.dispatch("change",detail);
						}
					}
				} : null);

		group.setListener(listener);
	}	
	
	@Override
	public void bindEvent(String name, View view, String methodName,boolean bind) {
		handleEvent(name, (CheckBoxGroup) view, methodName, bind);
	}
	
	public void handleEvent(String name, CheckBoxGroup view, String methodName,boolean bind) {
		// The match is on methodName; name decides nothing in this branch.
		if ("change".equals(methodName)) {
			bindChangeListener(view, methodName, bind);
		}else{
			super.bindEvent(name, view, methodName, bind);
		}
	}
	
	public CheckBoxGroup createGroup(ScriptObject attributes){
		// The group starts empty, and boxes are recorded later as children arrive through addView.
		CheckBoxGroup group = new CheckBoxGroup(getContext());
		return group;
	}

}
