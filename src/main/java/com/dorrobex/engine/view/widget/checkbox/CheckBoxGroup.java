/*
 * A container that tracks the CheckBoxes placed inside it, directly or inside nested ViewGroups,
 * and reports which of them are checked as form data. addView records boxes into an ordered list
 * and notes the id of any box that is already checked. The HierarchyDispatcher installed at
 * construction gives the shared CheckedListener to added boxes and takes it away on removal. Each
 * check change stores the box id and is passed on to the optional GroupCheckListener. getData and
 * reset walk only the recorded list, so a box counts only if it came through addView.
 */
package com.dorrobex.engine.view.widget.checkbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrobex.component.ViewBuilder;
import com.dorrobex.focus.ViewData;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.a.i.a.g.PickerHost;
import com.youmi.app.R;

import java.util.ArrayList;

class CheckBoxGroup extends BasePicker implements PickerHost{

	/**
	 * Boxes in the order addView and collectBoxes met them, nested ones included; getBox and
	 * getCount index into this list, and no shown method removes entries from it.
	 */
	private ArrayList<CheckBox> boxes;
	/**
	 * Holds the view id of a box, not a position in the list; -1, which equals View.NO_ID, means
	 * no box has been noted yet.
	 */
	private int checkedIndex=-1;
	private GroupCheckListener listener;
	
	/**
	 * One listener instance is shared by every box, so events are told apart only by the box's
	 * view id.
	 */
	private CheckedListener checkedListener;
	/**
	 * Installed through super, so a listener that a caller sets later becomes this dispatcher's
	 * delegate instead of replacing it.
	 */
	private HierarchyDispatcher hierarchy;

	private class HierarchyDispatcher implements ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;
		
		@Override
		public void onChildViewAdded(View parent, View child) {
			// The id is set before the listener is attached because CheckedListener reports
			// getId(); a box without an id would report -1, the same value as "none".
			if (parent == CheckBoxGroup.this && child instanceof CheckBox) {
				if (child.getId() == View.NO_ID) {
					child.setId(child.hashCode());
				}
				((CheckBox) child).setOnCheckedChangeListener(checkedListener);
			} else if (parent == CheckBoxGroup.this && child instanceof ViewGroup) {
				// Listeners go to boxes at any depth of the added group, but removal clears the
				// listener only on the single box that findCheckBox picks.
				attachListeners((ViewGroup) child);
			}
			if (delegate != null) {
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			CheckBox c = null;
			if (parent == CheckBoxGroup.this && child instanceof CheckBox) {
				c = (CheckBox) child;
			} else if (parent == CheckBoxGroup.this && child instanceof ViewGroup) {
				c = findCheckBox((ViewGroup) child);
			}
			if (c != null) {
				c.setOnCheckedChangeListener(null);
			}
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}
	
	/**
	 * Scans children in order: each direct CheckBox overwrites the previous pick, but the first
	 * ViewGroup child ends the scan with whatever its own search returns, even null. For example,
	 * [boxA, boxB] gives boxB, and [boxA, group] gives the group's result; an empty target gives
	 * null.
	 */
	public static CheckBox findCheckBox(ViewGroup target){
		CheckBox cb=null;
		int len=target.getChildCount();
		for(int i=0;i<len;i++){
			View v=target.getChildAt(i);
			if(v instanceof CheckBox){
				cb=(CheckBox)v;
			}else if(v instanceof ViewGroup){
				cb=findCheckBox((ViewGroup)v);
				findCheckBox((ViewGroup)v);
				return cb;
			}
		}
		return cb;
	}
	
	private class CheckedListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Runs for unchecking as well as checking, so the stored id is that of the last box
			// toggled in either direction.
			setCheckedIndex(buttonView.getId());
			if(listener!=null){
				listener.onCheck(CheckBoxGroup.this,buttonView);
			}
		}
		
	}
	
	private void setItemChecked(int index,boolean state){
		
	}
	
	private void setCheckedIndex(int index){
		checkedIndex=index;
	}
	
	/**
	 * Depth-first, in child order; when several boxes are already checked, the last one reached
	 * leaves its id stored.
	 */
	private void collectBoxes(ViewGroup target){
		int len=target.getChildCount();
		for(int i=0;i<len;i++){
			View v=target.getChildAt(i);
			if(v instanceof CheckBox){
				CheckBox b=(CheckBox)v;
				boxes.add(b);
				if(b.isChecked()){
					if(checkedIndex!=View.NO_ID){
						setItemChecked(checkedIndex,false);
					}
					setCheckedIndex(b.getId());
				}
			}else if(v instanceof ViewGroup){
				collectBoxes((ViewGroup)v);
			}
		}
	}
	
	private void attachListeners(ViewGroup target) {
		int len = target.getChildCount();
		for (int i = 0; i < len; i++) {
			View v = target.getChildAt(i);
			if (v instanceof CheckBox) {
				CheckBox cb = (CheckBox) v;
				if (cb.getId() == View.NO_ID) {
					cb.setId(cb.hashCode());
				}
				cb.setOnCheckedChangeListener(checkedListener);
			} else if (v instanceof ViewGroup) {
				attachListeners((ViewGroup)v);
			}
		}
	}
	
	/**
	 * The null check matters because the overridden setOnHierarchyChangeListener may already have
	 * created the dispatcher.
	 */
	private void init(){
		checkedListener = new CheckedListener();
		if(hierarchy==null){
			super.setOnHierarchyChangeListener(hierarchy=new HierarchyDispatcher());
		}
		boxes=new ArrayList<CheckBox>();
	}
	
	public CheckBoxGroup(Context context) {
		super(context);
		init();
	}
	
	// 2: check box group
	@Override
	public int getType() {
		// Any value other than 1 makes CompoundButtonBinder.applyColor call setColor instead of
		// setCheckBoxColor.
		return 2;
	}

	/**
	 * Throws IndexOutOfBoundsException for pos outside 0 to getCount()-1.
	 */
	public CheckBox getBox(int pos){
		return boxes.get(pos);
	}

	public void setListener(GroupCheckListener listener){
		this.listener=listener;
	}

	@Override
	public void addView(View child,int index,ViewGroup.LayoutParams params){
		// Boxes are recorded before super.addView, so the list already holds them when the
		// hierarchy callback fires.
		if(child instanceof CheckBox){
			CheckBox b=(CheckBox)child;
			boxes.add(b);
			if(b.isChecked()){
				if(checkedIndex!=-1){
					setItemChecked(checkedIndex,false);
				}
				setCheckedIndex(b.getId());
			}
		}else if(child instanceof ViewGroup){
			collectBoxes((ViewGroup)child);
		}
		super.addView(child,index,params);
	}
	
	@Override
	public ViewData getData() {
		String id=ViewBuilder.getViewId(this);
		if(id==null){
			return null;
		}
		ArrayList<String> selected=new ArrayList<String>();
		int len=this.getCount();
		for(int i=0;i<len;i++){
			CheckBox box=getBox(i);
			if(box.isChecked()){
				// The value tag is the one written by CompoundButtonBinder.applyValue; when it was
				// never set, "on" is used. Example: checked boxes with value "b" and with no tag
				// give ["b", "on"].
				String s=(String)box.getTag(R.dimen.notification_action_icon_size);
				if(s == null){
					s="on";
				}
				selected.add(s);
			}
		}
		// With no box checked, the result is null, not an empty list.
		if(selected.size()==0){
			return null;
		}
		return new ViewData(id,selected);
	}
	
	@Override
	public void reset(){
		for(CheckBox b:boxes){
			// CompoundButton notifies only on a real change, so the group listener fires once for
			// each box that was checked.
			b.setChecked(false);
		}
	}

	public int getCount() {
		return boxes.size();
	}
	
	public interface GroupCheckListener{
		public void onCheck(CheckBoxGroup host,CompoundButton current);
	}
	
	@Override
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener){
		if(hierarchy==null){
			super.setOnHierarchyChangeListener(hierarchy=new HierarchyDispatcher());
		}
		// Passing null only drops the delegate; the dispatcher stays installed.
		hierarchy.delegate=listener;
	}
	
	@Override
	public String toString() {
		return "[checkbox-group]";
	}
}
