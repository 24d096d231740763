/*
 * Applies a script-supplied attribute object to an Android view. apply sends each key through
 * applyAttribute. That method handles id, class, tag name and inline style by looking up style
 * rules and applying their styles recursively. It handles parent, visibility, enabled state and
 * data- keys directly. Values those steps leave over are gathered into one object and passed
 * through a fixed chain of handlers, each receiving what the previous one returned.
 */
package com.dorrobex.layout.style;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.component.ViewIdHolder;
import com.dorrobex.core.component.widget.base.ChildContainer;
import com.dorrobex.a.i.a.g.Detachable;
import com.dorrobex.engine.view.widget.element.ElementHolder;
import com.dorrobex.core.component.widget.base.StandaloneView;
import com.dorrobex.a.i.a.g.StyleTarget;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.core.util.StyleRule;
import com.dorrobex.core.style.state.IndexedValueDispatcher;
import com.dorrobex.core.style.state.ViewStateSetter;
import com.dorrobex.core.traversal.ViewTraverser;
import com.evdavex.common.convert.BooleanParser;
import com.evdavex.io.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AttributeStyler extends StyleHandler {
	private DensityUtil styleSheet;
	/**
	 * Built once in initHandlers; order matters because apply feeds each handler the result of the
	 * one before it.
	 */
	private List<StyleHandler> handlers;
	public AttributeStyler(AppContext module) {
		super(module);
		styleSheet = module.getStyleSheet();
		initHandlers();
	}

	/**
	 * Returns what this key adds to the result of apply: a ScriptObject to merge, a plain value to
	 * store under the key, or null when the key was fully handled here. A text key holding an
	 * object becomes the string "[object]".
	 */
	private Object applyAttribute(View view, String key, ScriptObject confObj){
		Object ret = confObj;
		switch (key) {
		case "id":
			ret = applyId(view, confObj);
			break;
		case "class":
			ret = applyClass(view, confObj);
			break;
		case "name":
			ret = applyName(view, confObj);
			break;
		case "style":
			ret = applyStyle(view, confObj);
			break;
		case "hidden":
			applyHidden(view, confObj);
			ret = null;
			break;
		case "parent":
			setParent(view, confObj);
			// Returns straight away, since apply stops after this key and no other key in the
			// object is processed.
			return null;
		case "tagName":
			ret = applyTagName(view, confObj);
			break;
		case "enabled":
			applyEnabled(view, confObj);
			ret = null;
			break;
		case "disabled":
			applyDisabled(view, confObj);
			ret = null;
			break;
		case "tapmode":
			applyTapMode(view, confObj);
			ret = null;
			break;
		default:
			if(key.startsWith("data-")){
				setDataAttribute(view, key, confObj);
				ret = null;
			}else if(key.startsWith("scope")){
				setScope(view, key, confObj);
				ret = null;
			}else{
				Object value = confObj.get(key);
				if(value instanceof ScriptObject){
					if("text".equals(key)){
						ret = "[object]";
					}
				}else{
					ret = value;
				}
			}
			break;
		}
		return ret;
	}

	/**
	 * With no parent, a Detachable view is asked to detach itself instead; ChildContainer is
	 * checked before ViewGroup so such containers use their own removal.
	 */
	private void detachFromParent(View view){
		ViewParent parent = view.getParent();
		if(parent != null){
			if(parent instanceof ChildContainer){
				((ChildContainer)parent).removeChild(view);
			}else if(parent instanceof ViewGroup){
				((ViewGroup)parent).removeView(view);
			}
		}else{
			if(view instanceof Detachable){
				((Detachable)view).detach();
			}
		}
	}
	
	private void applyIndexedValue(View view, int index, ScriptObject target){
		if(target != null){
			ViewStateSetter.setIndexStyle(view, index, target);
		}
	}
	
	private void applyStyleRule(final View view, final StyleRule rule){
		if(rule == null){
			return;
		}
		// The dispatcher calls back per index; each index's style from the rule is applied to that
		// state, and indexes with no style are skipped in applyIndexedValue.
		IndexedValueDispatcher.dispatch(new IndexedValueDispatcher.IndexListener() {
			@Override
			public void onIndex(int index) {
				ScriptObject target = rule.getStyleAt(index);
				applyIndexedValue(view, index, target);
			}
		});
	}
	
	private void attachToParent(View view, String parentId, int index){
		ViewGroup parent = appContext.viewFinder().findView(parentId, ViewGroup.class);
		if(parent == null){
			// Throws when no ViewGroup has this id; by this point setParent has already detached
			// the view.
			throw new RuntimeException("Can not find view parent with id " + parentId + " for view " + view);
		}
		int childCount = 0;
		if(parent instanceof ChildContainer){
			childCount = ((ChildContainer)parent).childCount();
		}else{
			childCount = parent.getChildCount();
		}
		// An index outside 0 to childCount-1 appends: with 3 children, index 1 inserts at position
		// 1, while the default -1 or index 5 adds at the end.
		if(index >= 0 && index < childCount){
			parent.addView(view, index);
		}else{
			parent.addView(view);
		}
	}
	
	private void setEnabledState(final View view, final boolean enabled){
		// In Android state sets a negated state attribute matches the not-enabled state;
		// afterwards each view the traverser visits gets the same enabled value.
		setEnabledFlag(view, !enabled, -android.R.attr.state_enabled);
		ViewTraverser.traverse(view, new ViewTraverser.ViewVisitor<View>(View.class) {
			@Override
			public void visit(View item) {
				item.setEnabled(enabled);
			}
		});
	}
	
	private void setEnabledFlag(View view, boolean enabled, int flag){
		ViewStateSetter.setEnabledFlag(appContext, view, enabled, flag);
	}
	
	private void setParent(View view, ScriptObject confObj){
		// The view is always detached first, so "$remove" or an empty parent id leaves it removed,
		// and a StandaloneView is never re-attached.
		detachFromParent(view);
		if(view instanceof StandaloneView){
			return;
		}
		String parentId = confObj.getString("parent");
		if(StringUtils.isEmpty(parentId) || "$remove".equals(parentId)){
			return;
		}
		int index = confObj.getInt("index", -1);
		attachToParent(view, parentId, index);
		// After attaching, the elements object is applied to the view, and ElementHolder views
		// also receive it themselves.
		ScriptObject toBuild = confObj.getObject("elements");
		ViewBuilder.setAttributes(view, toBuild);
		if(view instanceof ElementHolder){
			((ElementHolder) view).setAttributes(toBuild);
		}
	}
	
	private void setDataAttribute(View view, String key, ScriptObject confObj){
		Object attr = confObj.get(key);
		// substring(5) drops the "data-" prefix, so "data-role" is stored as "role".
		ViewBuilder.setAttribute(view, key.substring(5), attr);
	}

	private Object applyTagName(View view, ScriptObject confObj){
		String tagName = confObj.getString("tagName");
		String viewType = ViewBuilder.getViewType(view);
		StyleRule rule = styleSheet.getTagRule(
				viewType, tagName);
		ScriptObject tagNameObj = null;
		if(rule != null){
			tagNameObj = rule.getStyle();
		}
		ScriptObject target = null;
		if(tagNameObj != null){
			// Rule styles go through apply recursively, so their leftovers come back and are
			// merged into the caller's result.
			target = apply(view, tagNameObj);
		}
		applyStyleRule(view, rule);
		return target;
	}
	
	private void setScope(View view, String key, ScriptObject confObj){
		ViewBuilder.setViewType(view, key);
	}
	
	private Object applyClass(View view, ScriptObject confObj){
		String className = confObj.getString("class");
		if(TextUtils.isEmpty(className)){
			return null;
		}
		String[] classNames = ClassNameParser.split(className);
		String viewType = ViewBuilder.getViewType(view);
		StyleRule rule = styleSheet.getClassRule(
				viewType, classNames);
		ScriptObject targetValue = null;
		ScriptObject style = null;
		ScriptObject classObj = null;
		// For StyleTarget views the rule's target style is applied first; the class style's
		// leftovers are then merged into that result, or used alone when there is none.
		if(view instanceof StyleTarget){
			if(rule != null){
				style = rule.getTargetStyle();
			}
			if(style != null){
				targetValue = apply(view, style);
			}
		}
		if(rule != null){
			classObj = rule.getStyle();
		}
		if(classObj != null){
			style = apply(view, classObj);
			if(targetValue != null && style != null){
				targetValue.merge(style);
			}else{
				targetValue = style;
			}
		}
		applyStyleRule(view, rule);
		return targetValue;
	}
	
	private void initHandlers(){
		handlers = new ArrayList<StyleHandler>();
		handlers.add(new GeometryHandler(appContext));
		handlers.add(new FlexStyleResolver(appContext));
		handlers.add(new LayoutStyleHelper(appContext));
		handlers.add(new TransformHandler(appContext));
		handlers.add(new PositionStyler(appContext));
		handlers.add(new BorderHandler(appContext));
		handlers.add(new BoxShadowStyleResolver(appContext));
		handlers.add(new OpacityHandler(appContext));
	}
	
	private Object applyId(View view, ScriptObject confObj){
		String idValue = confObj.getString("id");
		ViewIdHolder viewInfo = ViewBuilder.getViewInfo(view);
		viewInfo.setId(idValue);
		String _id = viewInfo.getId();
		// The rule is looked up with both the id read back from the holder and the raw value
		// given.
		StyleRule rule = styleSheet.getIdRule(_id, idValue);
		ScriptObject idObj = null;
		if(rule != null){
			idObj = rule.getStyle();
		}
		ScriptObject ret = null;
		if(idObj != null){
			ret = apply(view, idObj);
		}
		applyStyleRule(view, rule);
		return ret;
	}

	private Object applyStyle(View view, ScriptObject confObj){
		Object styleObj = confObj.get("style");
		if(styleObj == null){
			return null;
		}
		ScriptObject target = null;
		if(styleObj instanceof ScriptObject){
			target = (ScriptObject)styleObj;
		}else if(styleObj instanceof String){
			// Strings are parsed into a style object; a value of any other type yields null.
			target = DensityUtil.parseStyle(styleObj.toString());
		}
		if(target != null){
			// defaultStyle() is merged into the style before it is applied.
			target.merge(defaultStyle());
			return apply(view, target);
		}
		return null;
	}

	private Object applyName(View view, ScriptObject confObj){
		String value = confObj.getString("name");
		if(value != null){
			ViewBuilder.removeAttribute(view, value);
		}
		return value;
	}

	private void applyEnabled(View view, ScriptObject confObj){
		Boolean value = confObj.getBoolean("enabled");
		if(value != null){
			setEnabledState(view, value);
		}
	}

	private void applyDisabled(View view, ScriptObject confObj){
		Object value = confObj.get("disabled");
		// Accepts any value BooleanParser can read, and sets the enabled state to its inverse.
		Boolean aValue = BooleanParser.parse(value);
		if(aValue != null){
			setEnabledState(view, !aValue);
		}
	}

	private void applyHidden(View view, ScriptObject confObj){
		Boolean value = confObj.getBoolean("hidden");
		if(value != null){
			if(value){
				// The flex node's display and the view's visibility change together; GONE also
				// takes the view out of layout, unlike INVISIBLE.
				getFlexNode(view).setDisplay(1);
				view.setVisibility(View.GONE);
			}else{
				getFlexNode(view).setDisplay(0);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	private void applyTapMode(View view, ScriptObject confObj){

	}

	@Override
	public final ScriptObject apply(View view, ScriptObject confObj) {
		if(confObj.isOk()){
			return null;
		}
		Set<String> keys = confObj.keys();
		// A parent key is handled alone: the view is moved, every other key in this object is
		// ignored, and null is returned.
		if(keys.contains("parent")){
			applyAttribute(view, "parent", confObj);
			return null;
		}
		// Results are gathered into a shell copy of the input; object results merge in, other
		// values are stored under their key.
		ScriptObject ret = confObj.copyShell();
		for (String key : keys) {
			Object value = applyAttribute(view, key, confObj);
			if(value != null){
				if(value instanceof ScriptObject){
					ret.merge((ScriptObject)value);
				}else{
					ret.putValue(key, value);
				}
			}
		}
		if(ret.isOk()){
			return null;
		}
		// each handler consumes its properties; stop with null once nothing is left
		for(StyleHandler handler : handlers){			
			// A handler returning null makes both checks fail for the rest of the loop, so null is
			// returned.
			if(ret != null && !ret.isOk()){
				ret = handler.apply(view, ret);
			}
			if(ret != null && ret.isOk()){
				return null;
			}
		}
		// Whatever no handler consumed is returned to the caller.
		return ret;
	}
}
