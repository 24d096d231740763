/*
 * Builds the "radio-group" view for script markup and wires a boolean "change" property to a
 * selection listener. The listener dispatches a "change" event whose "value" is the checked
 * button's tag. createView delegates to createRadioGroup, which ignores the info object.
 */
package com.dorrobex.ui.radio;

import android.view.View;
import android.widget.CompoundButton;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.component.ViewBuilder2;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.core.model.ViewModel;
import com.dorrobex.runtime.script.EventDispatcher;
import com.youmi.app.R;

/*
Event:
	change
	when the checked radio button of the RadioGroup is changed
	@param value[string]  The tag of the checked radio button, or an empty string
*/
public class RadioGroupFactory extends ViewBuilder2{

	public RadioGroupFactory(AppContext ctx) {
		super(ctx);
	}
	
	protected void bindChangeEvent( final RadioGroup radioGroup, String name, boolean bind){
		RadioGroup.OnSelectionListener listener = null;
		if(bind){
			listener = new RadioGroup.OnSelectionListener(){

				@Override
				public void onSelected(RadioGroup rg,
						CompoundButton radioButton) {
					EventDispatcher dispatcher = getEventDispatcher(rg);
					// With no dispatcher found for the group, the selection produces no event.
					if(dispatcher != null){
						String tag = (String) radioButton.getTag(R.dimen.notification_action_icon_size);
						// Buttons without this keyed tag report an empty string, as the event
						// contract states.
						if(tag == null) tag = "";
						EventDetail detail = new EventDetail();
						detail.put("value", tag);
						ViewModel vm = ViewBuilder.getViewModel(rg);
						// The view model is attached only when the group has one.
						if(vm != null){
							detail.setViewModel(vm);
						}
						dispatcher.dispatch("change", detail);
					}
				}
			};
		}
		radioGroup.setOnSelectionListener(listener);	
	}	

	public RadioGroup createRadioGroup(ScriptObject info) {
		RadioGroup rg = new RadioGroup(getContext());
		return rg;
	}
	
	@Override
	public void setProperty(String context, View view, String name, boolean v){
		// Throws ClassCastException if the view is not a RadioGroup.
		setProperty(context, (RadioGroup) view, name, v);
	}
	
	public void setProperty(String context, RadioGroup radioGroup, String name, boolean v){
		
		// Other names fall through to the parent builder.
		if("change".equals(name)){
			bindChangeEvent(radioGroup, name, v);
		}
		else{
			super.setProperty(context, radioGroup, name, v);
		}
	}
	
	@Override
	public View createView(ScriptObject info) {
		return createRadioGroup(info);
	}

	@Override
	public String getTagName() {
		return "radio-group";
	}	

}
