/*
 * Maps positional style keys from a script config onto a view's flex node and hands back the keys
 * it did not handle. applyAll sets "position" ahead of its loop, then sends each key through
 * applyProperty. Any key that applyProperty rejects is copied into the returned object. Edge
 * offsets of type 1 are converted to pixels; any other value goes to the node as its original
 * string. A view becomes clickable once it is absolute (type 2) with a positive zIndex, whichever
 * of the two is set last.
 */
package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.style.NumberParser;
import com.dorrobex.a.i.a.g.StyleValue;
import com.dorrobex.background.VisibilityParser;
import com.dorrobex.yoga.mapper.FlexNode;

import java.util.Set;

/**
 * Applies position, left, top, right, bottom, zIndex and display to a view's flex node.
 */
class PositionStyler extends StyleHandler{

	public PositionStyler(AppContext module) {
		super(module);
	}

	/**
	 * Unknown strings fall back to 1, the same as "relative"; note that "absolute" maps to 2 and
	 * "fixed" to 3.
	 */
	public static int parsePosition(String position) {
		switch(position){
		case "static":
			return 0;
		case "relative":
			return 1;
		case "fixed":
			return 3;
		case "absolute":
			return 2;
		}
		return 1;

	}
	private void applyZIndex(View view, Integer zIndex) {
		if(zIndex == null){
			return;
		}
		int tmpZIndex = zIndex;
		FlexNode flexNode = getFlexNode(view);
		flexNode.setZIndex(tmpZIndex);
		view.requestLayout();
		
		// 2 is the absolute position type
		if(tmpZIndex > 0 && 2 == flexNode.getPositionType()){
			view.setClickable(true);
		}
	}
	
	private void applyPositionType(View view, String type){
		FlexNode flexNode = getFlexNode(view);
		int positionType = parsePosition(type);
		flexNode.setPositionType(positionType);
		
		// Mirrors the check in applyZIndex, so the clickable rule holds whether zIndex or position
		// is applied first.
		if(2 == positionType && flexNode.getZIndex() > 0){
			view.setClickable(true);
		}
	}
	
	private void applyLeft(View view, String leftStr){
		FlexNode flexNode = getFlexNode(view);
		StyleValue left = getStyleValue(leftStr);
		// Type 1 values go through toPixels; any other type is passed on as the raw string for the
		// node to interpret.
		if(1 == left.getType()){
			flexNode.setLeft(toPixels(left));
		}else{
			flexNode.setLeft(leftStr);
		}
		view.requestLayout();
	}
	
	private void applyTop(View view, String topStr){
		FlexNode flexNode = getFlexNode(view);
		StyleValue top = getStyleValue(topStr);
		if(1 == top.getType()){
			flexNode.setTop(toPixels(top));
		}else{
			flexNode.setTop(topStr);
		}
		view.requestLayout();
	}
	
	private void applyRight(View view, String rightStr){
		FlexNode flexNode = getFlexNode(view);
		StyleValue right = getStyleValue(rightStr);
		if(1 == right.getType()){
			flexNode.setRight(toPixels(right));
		}else{
			flexNode.setRight(rightStr);
		}
		view.requestLayout();
	}
	
	private void applyBottom(View view, String bottomStr){
		FlexNode flexNode = getFlexNode(view);
		StyleValue bottom = getStyleValue(bottomStr);
		if(1 == bottom.getType()){
			flexNode.setBottom(toPixels(bottom));
		}else{
			flexNode.setBottom(bottomStr);
		}
		view.requestLayout();
	}
	
	private void applyDisplay(View view, String displayStr){
		int gone = VisibilityParser.parse(displayStr);
		// -13 shows the view, -12 hides it; other values are ignored
		switch(gone){
		case -13:
			// Node display and view visibility are set together so the layout and the view agree.
			getFlexNode(view).setDisplay(0);
			view.setVisibility(View.VISIBLE);
			break;

		case -12:
			getFlexNode(view).setDisplay(1);
			view.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public final ScriptObject apply(View view, ScriptObject confObj) {
		return applyAll(view, confObj);
	}
	
	 protected boolean applyProperty(View view, String key, final Object value){
		switch (key) {
		case "position":
			applyPositionType(view, value.toString());
			break;
			
		case "left":
			applyLeft(view, value.toString());
			break;
			
		case "top":
			applyTop(view, value.toString());
			break;
			
		case "right":
			applyRight(view, value.toString());
			break;
			
		case "bottom":
			applyBottom(view, value.toString());
			break;
			
		case "zIndex":
			// applyZIndex returns without changes on a null result.
			applyZIndex(view, NumberParser.parse(value));
			break;
			
		case "display":
			applyDisplay(view, value.toString());
			break;
		
		default:
			// Returning false makes applyAll keep this key in its returned object.
			return false;
		}
		 return true;
	 }
	 
	 protected ScriptObject applyAll(View view, ScriptObject confObj){
		 // Applying position before the loop means a zIndex key met earlier in the loop already
		 // sees the final position type.
		 final Object position = confObj.opt("position");
		 if(position != null){
			 applyPositionType(view, position.toString());
		 }
		 Set<String> keys = confObj.keys();
		 // For example, {position:"absolute", color:"red"} returns an object holding only color.
		 ScriptObject ret = confObj.copyShell();
		 for(final String key : keys){
			 final Object value = confObj.get(key);
			 if(!applyProperty(view, key, value)){
				 ret.putValue(key, value);
			 }
		 }
		 return ret;
	 }
}
