/*
 * A picker container for one element: it keeps the script attributes it can rebuild its view tree
 * from, a list of registered views, and a cached JSON of their bindings. findView matches id
 * strings by hashCode against itself and the registered views. bindData binds through ViewBuilder
 * and then stamps the index. toJson builds the binding details per stored id once and caches the
 * string.
 */
package com.dorrobex.engine.view.widget.element;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.runtime.script.ScriptInfo;
import com.dorrobex.core.traversal.ViewTraverser;
import com.dorrobex.component.BindingMap;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.evdavex.common.data.DataException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElementView extends BasePicker implements ElementHolder {
	/**
	 * Views registered through addChild, which need not be this view's layout children.
	 */
	private List<View> children = new ArrayList<>(12);

	private ScriptObject attributes;
	private String json;
	
	/**
	 * Works only for views whose id was set to the hashCode of their id string; two strings with
	 * the same hash both match the first view checked.
	 */
	public final View findView(String id) {
		int hashCode = id.hashCode();
		if (getId() == hashCode) {
			return this;
		} else {
			for (View child : children) {
				int cid = child.getId();
				if (cid == hashCode) {
					return child;
				}
			}
		}
		return null;
	}

	public ScriptObject getAttributes() {
		return attributes;
	}

	public ElementView(AppContext appContext) {
		super(appContext);
	}

	/**
	 * A put that fails is logged and skipped, so the node may be partial; if info.put fails, the
	 * whole node for this id is lost.
	 */
	private void putAttributes(String id, BindingMap map, ScriptInfo info) {
		ScriptInfo.Details node = new ScriptInfo.Details();
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			String value = map.get(key);
			try {
				node.put(key, value);
			} catch (DataException e) {
				e.printStackTrace();
			}
		}
		try {
			info.put(id, node);
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	public final void applyIndex(int index) {
		if(children.size() == 0){
			//如果该元素下面无元素，直接遍历该元素设置index
			ViewTraverser.traverse(this, new ViewTraverser.ViewVisitor<View>(View.class){
				@Override
				public void visit(View view){
					ViewBuilder.setIndex(view, index);
				}
			});
		}else{
			// With registered views, only this view and those views get the index; other
			// descendants keep whatever index they had.
			ViewBuilder.setIndex(this, index);
			for (View child : children) {
				ViewBuilder.setIndex(child, index);
			}
		}
	}
	
	public void bindData(int index, Object data) {
		// Data is bound before the index is applied.
		ViewBuilder.bindData(getAppContext(), this, data, index);
		applyIndex(index);
	}

	public final void addChild(View child) {
		children.add(child);
	}

	@Override
	public void setAttributes(ScriptObject obj) {
		this.attributes = obj;
	}

	public View createView() {
		// Each call builds a new tree from the stored attributes, with no parent.
		final View view = ViewBuilder.buildViewTree(getAppContext(), null, getAttributes());
		return view;
	}

	public final String toJson() {
		// No shown method clears the cache, so later binding changes do not appear in the result.
		if (json != null) {
			return json;
		} else {
			ScriptInfo info = new ScriptInfo();
			String id = ViewBuilder.getStoredId(this);
			if (id != null) {
				BindingMap bindings = ViewBuilder.getBindings(this);
				if (bindings != null) {
					putAttributes(id, bindings, info);
				}
			}
			for (View view : children) {
				id = ViewBuilder.getStoredId(view);
				// Registered views without a stored id add nothing to the JSON.
				if (id == null) {
					continue;
				}
				BindingMap bindings = ViewBuilder.getBindings(view);
				if (bindings != null) {
					putAttributes(id, bindings, info);
				}
			}
			json = info.toString();
			return json;
		}
	}
}
