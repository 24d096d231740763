/*
 * Extends CellAdapter so that, until the host reports loaded children, item views are chosen and
 * bound through the shared EventDispatcher from getRenderer instead of the base ListItem path.
 * createItemHolder resolves a template from the data type name and finds its view; bindItemData
 * binds the item against holder.type and passes the position to the view.
 */
package com.dorrobex.ui.list;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.a.i.a.g.BindableView;

class TemplateCellAdapter extends CellAdapter
{
    public TemplateCellAdapter(AppContext context, ListContainer listContainer)
    {
        super(context, listContainer);
    }

    @Override
    protected final void bindItemData(ListItemHolder holder, int type, int index) 
    {
		if(isLoaded()) {
			super.bindItemData(holder, type, index);
			return;
		}
		
		final Object itemData = getItem(0 + index);
	       
		final String dataType = getDataTypeName(type);
		
		final EventDispatcher renderer = getRenderer();
		renderer.bindData(holder.type, dataType, itemData, index);
		((BindableView)holder.itemView).bindPosition(index);
			
        int size = getItemSize(itemData);
        if(size >= 0) {
            holder.itemView.getLayoutParams().height = size;
        }
	}
    
    @Override
	protected final ListItemHolder createItemHolder(ViewGroup parent, int type) 
    {
    	if(isLoaded()) {
    		return super.createItemHolder(parent, type);
    	}
    	
    	// The template is resolved from the first data item, not the one at the position being
    	// created; a null template falls back to a bare ListItem, which createHolder still sizes.
    	final Object itemData = getItem(0);
    	
        final String dataType = getDataTypeName(type);
    	final String template = getRenderer().resolveTemplate(dataType, itemData, -1);
    	
        View itemView = null;
    	if(template != null) {
    		itemView = findView(template);
    	} else {
			itemView = new ListItem(context);
    	}
    	
    	return createHolder(itemView, template);
    }
}
