/*
 * Keeps at most one radio button checked among this group's direct and nested children. Buttons
 * passed through addView are recorded in a list. A button that is already checked becomes the
 * checked id, after the previous one is unchecked. The internal hierarchy listener then gives each
 * button an id and attaches the shared check listener. When a button is checked, the listener
 * unchecks the old one under the checking flag so the echoed callback is ignored, then stores the
 * new id and notifies the selection listener. getData reports the checked button's tag value.
 */
package com.dorrobex.ui.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dorrobex.component.ViewBuilder;
import com.dorrobex.focus.ViewData;
import com.dorrobex.a.i.a.g.PickerHost;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.core.traversal.ViewTraverser;
import com.youmi.app.R;

import java.util.ArrayList;

/**
 * A container for radio buttons that keeps at most one of them checked,
 * including radio buttons nested inside child view groups.
 */
public class RadioGroup extends BasePicker implements PickerHost  {
	
	
	/**
	 * Receives the button that just became checked, after the group has already updated its
	 * checked id.
	 */
	public interface OnSelectionListener {
		
		/**
		 * When radio selection changes
		 * @param rg
		 * @param radioButton
		 */
		public void onSelected(RadioGroup rg, CompoundButton radioButton);
	}
	
	/**
	 * The checking guard matters because uncheckCurrent calls setChecked(false) on the old button,
	 * which re-enters this method; without it that nested call would overwrite checkedId with the
	 * old button's id.
	 */
	private class CheckListener implements  CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(checking)return;
			uncheckCurrent();
			int id = buttonView.getId();
			setCheckedId(id);
			if(listener != null){
				listener.onSelected(RadioGroup.this, buttonView);
			}
			
		}
	}
	
	/**
	 * Wraps any caller-supplied hierarchy listener so the group's own setup still runs first. Only
	 * children added directly to this group are handled; a ViewGroup child is walked so every
	 * RadioButton inside it gets set up.
	 */
	private class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener{
		
		/**
		 * Caller's listener, forwarded after the group's own handling; may be null.
		 */
		private ViewGroup.OnHierarchyChangeListener listener;

		@Override
		public void onChildViewAdded(View parent, View child) {
			if(parent == RadioGroup.this){
				if(child instanceof RadioButton){
					RadioGroup.this.setupButton((RadioButton)(child));
				}
				else if(child instanceof ViewGroup){
					setupChildren((ViewGroup)child);
				}
			}
			if(listener != null){
				listener.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			RadioButton rb = null;

			if(parent == RadioGroup.this){
				if(child instanceof RadioButton){
					rb = (RadioButton)(child);
				}
				else if(child instanceof ViewGroup){
					// For a removed ViewGroup, only the single button returned by findRadioButton
					// has its check listener detached.
					rb = RadioGroup.this.findRadioButton((ViewGroup)child);
				}
			}
			if(rb != null){
				rb.setOnCheckedChangeListener(null);
			}
			if(listener != null){
				listener.onChildViewRemoved(parent, child);
			}
			
		}
	}
	
	private OnSelectionListener listener;
	
	private CompoundButton.OnCheckedChangeListener checkListener;
	
	private ChildChangeListener hierarchyListener;
	
	private ArrayList<RadioButton> buttons;
	
	/**
	 * Id of the checked button, or NO_ID when none has been recorded.
	 */
	private int checkedId = View.NO_ID;
	
	/**
	 * True while the group itself changes a button's checked state, so CheckListener skips those
	 * callbacks.
	 */
	private boolean checking = false;

	public RadioGroup(Context context) {
		super(context);
		init();
	}

	@Override
	public int getType() {
		return 6;
	}


	public void setOnSelectionListener(OnSelectionListener listener) {
		this.listener = listener;
	}	

	/**
	 * Registration runs before super.addView, so checkedId already reflects a pre-checked button
	 * when the hierarchy listener's setupButton runs during the add.
	 */
	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		if(child instanceof RadioButton){
			registerButton((RadioButton)child);
		}else if(child instanceof ViewGroup){
			registerChildren((ViewGroup)child);
		}
		super.addView(child, index, params);
	}

	@Override
	public ViewData getData() {
		String n = ViewBuilder.getViewId(this);
		//name doesn't exist
		if(n == null) return null;
		RadioButton t = getCheckedButton();
		if(t == null) return null;
		// Returns null when the group has no view id or nothing is checked; a checked button
		// without this tag reports "on".
		String v = (String)t.getTag(R.dimen.notification_action_icon_size);
		if(v == null) v = "on";
		return new ViewData(n, v);
	}
	
	@Override
	public void reset() {
		for(RadioButton btn : buttons){
			btn.setChecked(false);
		}
		
	}
	
	public RadioButton getCheckedButton(){
		// findViewById searches the whole subtree, so nested buttons resolve; with NO_ID it yields
		// null.
		return (RadioButton)findViewById(getCheckedId());
	}
	
	public int getCheckedId(){
		return checkedId;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Re-applies the remembered checked id after inflation, with checking set so CheckListener
		// does not process this setChecked call.
		if(checkedId != View.NO_ID){
			checking = true;
			setChildChecked(checkedId,true);
			checking = false;
			setCheckedId(checkedId);
		}
	};
	
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener){
		// Installs the wrapper once and only swaps its delegate, so the group's own child handling
		// is never replaced.
		if(hierarchyListener == null){
			hierarchyListener = new ChildChangeListener();
			super.setOnHierarchyChangeListener(hierarchyListener);
		}
		hierarchyListener.listener = listener;
	}
	
	private void setCheckedId(int id){
		this.checkedId = id;
	}
	
	private void setChildChecked(int id, boolean checked){
		View view = findViewById(id);
		// Ids that are missing or belong to non-RadioButton views are ignored.
		if(view != null && view instanceof RadioButton){
			((RadioButton)view).setChecked(checked);
		}
	}
	
	private void registerChildren(ViewGroup container){
		ViewTraverser.traverse(container, new ViewTraverser.ViewVisitor(RadioButton.class) {
			
			public void visit(RadioButton view) {
				registerButton(view);
			}

			@Override
			public void onView(View view) {
				visit((RadioButton) view);
			}
		});
	}
	
	private void registerButton(RadioButton btn){
		buttons.add(btn);
		if(btn.isChecked()){
			uncheckCurrent();
			setCheckedId(btn.getId());
		}
	}
	
	private void setupChildren(ViewGroup container){
		ViewTraverser.traverse(container, new ViewTraverser.ViewVisitor(RadioButton.class) {
			
			public void visit(RadioButton btn) {
				setupButton(btn);				
			}

			@Override
			public void onView(View view) {
				visit((RadioButton) view);
			}
		});
	}
	
	private void setupButton(RadioButton btn){
		// A generated id lets checkedId and findViewById address buttons created without one.
		if(btn.getId() == View.NO_ID){
			btn.setId(View.generateViewId());
		}
		btn.setOnCheckedChangeListener(this.checkListener);
	}

	/**
	 * Scans children in order, and a later direct RadioButton replaces an earlier one. The first
	 * nested ViewGroup ends the scan and its recursive result is returned even if null, e.g.
	 * children [button, empty group, button] give null.
	 */
	private RadioButton findRadioButton(ViewGroup container){
		RadioButton found = null;
		View view = null;
		int count = container.getChildCount();
		
		for(int i = 0; i < count; i++){
			view = container.getChildAt(i);
			if(view instanceof RadioButton){
				found = (RadioButton)view;
				
			}
			else if(view instanceof ViewGroup){
				return findRadioButton((ViewGroup)view);
			}
		}
		return found;
	}
	
	private void init(){
		checkListener = new CheckListener();
		// Avoids installing a second wrapper if setOnHierarchyChangeListener already created one.
		if(hierarchyListener == null){
			hierarchyListener = new ChildChangeListener();
			super.setOnHierarchyChangeListener(hierarchyListener);
		}
		
		buttons = new ArrayList<RadioButton>();
	}	
	
	/**
	 * Leaves checkedId unchanged; callers store the new id afterwards.
	 */
	private void uncheckCurrent(){
		checking = true;
		if(checkedId != View.NO_ID){
			setChildChecked(checkedId,false);
		}
		checking = false;
	}

	@Override
	public String toString() {
		return "[radio-group]";
	}
}
