/*
 * Adapts a list of script data items, framed by header and footer views, to a RecyclerAdapter.
 * Adapter positions run headers first, then data items, then footers, so methods turn a position
 * into a data index by subtracting getHeaderCount. View types come from resolveViewType: header
 * and footer positions are encoded with IntBias, data items get a type id from a per-item template
 * field, and typeNames remembers the name behind each id. ListContainer supplies item views,
 * sizes, orientation and scrolling, and each mutation method changes items and then notifies the
 * recycler.
 */
package com.dorrobex.ui.list;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.runtime.script.ErrorUtils;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.core.util.view.ViewLayouts;
import com.dorrobex.yoga.mapper.FlexNode;
import com.dorrobex.yoga.support.widget.recycler.RecyclerAdapter;
import com.dorrobex.yoga.support.widget.recycler.RecyclerLayoutParams;
import com.dorrobex.yoga.support.widget.recycler.RecyclerViewHolder;
import com.evdavex.io.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CellAdapter extends RecyclerAdapter
{
	protected final AppContext context;
	private final ListContainer listHost;
	private EventDispatcher renderer;

	private final List<ViewEntry> headerViews;
	private final List<ViewEntry> footerViews;	
    /**
     * Maps type ids back to the strings they were computed from; filled by getDataViewType and
     * read by getDataTypeName.
     */
    private final SparseArray<String> typeNames;
	/**
	 * Null until setItems or insertItems; the first list passed is adopted as is, so later changes
	 * go into that same list object.
	 */
	private List items;
	
	private ItemListener itemClickListener;
	
	/**
	 * View type for items without a named type; the constructor registers it in typeNames.
	 */
	static final int _CELL = StringUtils.toTypeId("cell");
	
	public CellAdapter(AppContext context, ListContainer listHost)
	{
		this.listHost = listHost;
		this.context = context;
        this.headerViews = new ArrayList<>();
        this.footerViews = new ArrayList<>();
        this.typeNames = new SparseArray<>();
        this.typeNames.append(_CELL, "cell");
	}

    protected boolean isHorizontal() 
    { 
    	return listHost.isNormalMode();
    }
	    
    protected ListItemHolder createItemHolder(ViewGroup parent, int viewType) 
    {
    	View itemView = listHost.createItemView(viewType);         
    	return createHolder(itemView, null);
    }

    private void reportInvalidIndex(String method, int index)
    {
    	int maxLength = getDataCount();    	
		String message = "list-view." + method + " aborted, invalid index " + index + ", size is " + maxLength;
        context.getLogger().error(ErrorUtils.create(message));
    }
    
    /**
     * True only when the same view instance already sits at that slot, which lets addFooterView
     * skip re-adding it.
     */
    private boolean isFooterView(View footer, int index)
    {
		if(index < 0 || index >= footerViews.size()) {
			return false;
		} else {
			ViewEntry view = footerViews.get(index);
			return view != null && footer == view.view;
		}
    }
    
    private boolean isHeaderView(View footer, int index)
    {
		if(index < 0 || index >= headerViews.size()) {
			return false;
		} else {
			ViewEntry view = headerViews.get(index);
			return view != null && footer == view.view;
		}
    }
    
    private void deleteItems(List<Integer> indexs)
    {
    	// Items are collected first and removed together, so earlier removals do not shift the
    	// indices of later ones; invalid indices are logged and skipped.
    	List<Object> deletes = new ArrayList<Object>();
        for(Integer indexObject : indexs)
        {
            if(indexObject == null) { continue; }
            int index = indexObject;
            if(!isValidItemIndex(index)) {
                reportInvalidIndex("delete()", index);
            } else {
                deletes.add(items.get(index));
            }
        } 
        items.removeAll(deletes);
    }
    
    private boolean deleteItem(int index)
    {
    	if(!isValidItemIndex(index)) { 
    		reportInvalidIndex("delete()", index);
    		return false;
    	}
    	
    	items.remove(index);
    	return true;
    }
    
    private boolean isValidItemIndex(int index)
    {
    	int l = getDataCount();
    	// False for every index when the list is empty or null, so each index-based mutation on an
    	// empty list is logged and aborted.
    	return l > 0 && index >= 0 && index < l;
    }
    
	public final void bindItem(ListItemHolder holder, int position)
	{
		int type = getItemViewType(position);
		// Types for which IntBias.isNegative holds are the ones createViewHolder serves from
		// header and footer views, so there is no data to bind.
		if(IntBias.isNegative(type)) {
			return;
		}
		
		int index = position - getHeaderCount();
		bindItemData(holder, type, index);
	}
	
	protected void bindItemData(ListItemHolder holder, int type, int index)
	{
        Object itemData = getItem(index);
		ListItem itemView = (ListItem) holder.itemView;
        
        itemView.bind(index, itemData);
		
        // A negative result means the item gave no size, and the height set in createHolder is
        // kept.
        int h = getItemSize(itemData);
        if(h >= 0) {
            itemView.getLayoutParams().height = h;
        }
	}

	public void recycleHolder(ListItemHolder holder)
	{
	    super.onViewRecycled(holder);

	    // Only section header holders are touched; setFullSpan is reapplied to them after each
	    // recycle.
	    if(holder == null || !holder.isSectionHeader()) {
	        return;
        }

        holder.setFullSpan();
	}    
	    
    protected final int resolveViewType(int position)
    {
    	if(isHeaderPosition(position) || isFooterPosition(position)) { /* header or footer */
    		return IntBias.toBiased(position);
    	} else {
    		return getDataViewType(position - getHeaderCount());
    	}
    }

    protected final String getDataTypeName(int type)
    {
        return typeNames.get(type);
    }
    
    /**
     * With 2 headers and 5 items, positions 0 and 1 are headers, 2 through 6 are data, and 7
     * onward are footers.
     */
    protected final boolean isHeaderPosition(int position)
    {
        return position < getHeaderCount();
    }
    
    protected final boolean isFooterPosition(int position)
    {
        return position >= (getHeaderCount() + getDataCount());
    }

    protected final int getDataViewType(int position)
    {
        String type = getTemplateName();
        
        // Without a template name every item shares _CELL. Otherwise the item's field named by it
        // selects the type; if the name is "kind" and an item has kind "photo", the type is
        // toTypeId("photo") and that pair is recorded in typeNames.
        if(StringUtils.isEmpty(type)) {
            return _CELL;
        }

        int viewType = _CELL;        
        Object value = getItem(position);

        if(value instanceof ScriptObject) {
            ScriptObject object = (ScriptObject) value;
            String string = object.getString(type);
            if(!StringUtils.isEmpty(string)) {
                viewType = StringUtils.toTypeId(string);
                typeNames.append(viewType, string);
            }
        }
        
        return viewType;
    }
    
    protected final boolean isLoaded()
    {
    	return listHost.hasChildren();
    }
    
    private final void bindClickListeners(final ListItemHolder holder)
    {
    	final View view = holder.itemView;
        // The listener is captured when the holder is created, so a later setItemClickListener
        // reaches only holders created afterwards; the position is read at click time.
        final ItemListener listener = itemClickListener;
        // Listeners already set on the item view are left in place.
        if (!view.hasOnClickListeners())
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(listener != null) {
                        int position = holder.getPosition();
                        listener.onItemClick(view, null, position);
                    }
                }
            });
        }
		
        
    	if (!view.isLongClickable())
        {
            view.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                	if(listener != null) {
                        int position = holder.getPosition();
                        listener.onItemLongClick(view, position);
                	}
                	
                    // Returning false leaves the long press unconsumed.
                    return false;
                }

            });
        }
    }
    
    protected final String getTemplateName()
    {
    	return listHost.getName();
    }
    
    protected final Object getItem(int index)
    {
    	return items.get(index);
    }
    
    protected final ListItemHolder createHolder(View view, String template) 
    {
    	// With no view, a bare ListItem comes back without layout params, focus change or click
    	// listeners.
    	if(view == null) {
			view = new ListItem(context);
			return new ListItemHolder(view, null);
    	}
		
		view.setFocusable(false);
        
		RecyclerLayoutParams lp = null;
        // Along the scroll axis the size comes from the view's fixed flex size or the host's
        // fallback; across it the cell fills the list.
        if(!isHorizontal()) {
        	int h = resolveChildHeight(view, true);
	        lp = new RecyclerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        } else {
			int w = resolveChildWidth(view, true);
			lp = new RecyclerLayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
        }
		
		view.setLayoutParams(lp);

		ListItemHolder holder = new ListItemHolder(view, template);
		
		bindClickListeners(holder);

		return holder;
    }
    
    public final void removeItems(List<Integer> indexs)
    {
		if(indexs == null) { return; }
		
		// More than one index removes by value and refreshes everything; a single index also sends
		// notifyItemRemoved at its adapter position, header count added.
		if(indexs.size() > 1) {
			deleteItems(indexs);
			notifyDataSetChanged();
		} else {
			Integer value = indexs.get(0);
			if(value == null) { return; }
			int index = value;
			if(!deleteItem(index)) {
				return;
			}
	      	int header = getHeaderCount();
	      	notifyItemRemoved(header + index);
	      	notifyDataSetChanged();
		}
    }
        
    @Override
    public final int getItemCount()
    {
        return getDataCount() + getFooterCount() + getHeaderCount();
    }
    
    public final int getHeaderCount()
    {
        return headerViews.size();
    }
    
    public final int getFooterCount()
    {
        return footerViews.size();
    }

    public final int getDataCount()
    {
        return items != null ? items.size() : 0;
    }
    
    @Override
    public final int getItemViewType(int position)
    {
        return resolveViewType(position);
    }
    
    protected final int resolveChildHeight(final View view, boolean needsoft) 
    {
    	FlexNode node = ViewLayouts.getFlexNode(view);    	
    	// -2 is ViewGroup.LayoutParams.WRAP_CONTENT; without a fixed height the host's wrap size
    	// is used when needsoft is set, and a result that is still negative becomes WRAP_CONTENT.
    	int h = node != null ? node.getFixedHeight() : -2;
        if(h < 0 && needsoft) {
        	h = listHost.getWrapSize();
        }
        return h >= 0 ? h : -2;
    }
    
    protected final int resolveChildWidth(final View view, boolean needsoft) 
    {
    	FlexNode node = ViewLayouts.getFlexNode(view);    	
    	// -1 is ViewGroup.LayoutParams.MATCH_PARENT; without a fixed width the host's fill size is
    	// used when needsoft is set, and a result that is still negative becomes MATCH_PARENT.
    	int w = node != null ? node.getFixedWidth() : -1;
        if(w < 0 && needsoft) {
        	w = listHost.getFillSize();
        }
        return w >= 0 ? w : -1;
    }
    
    protected final int getItemSize(Object itemData)
    {
        int size = -2;
        if(itemData instanceof ScriptObject) {
            // The key follows orientation; itemHeight 48, for example, goes through
            // DensityUtil.dpToPx and is truncated to whole pixels.
            String name = isHorizontal() ? "itemWidth" : "itemHeight";
            Float out = ((ScriptObject) itemData).getNumber(name);
            if(out != null) {
				size = (int) DensityUtil.dpToPx(out.floatValue());
			}
        }
        return size;
    }

    @Override
    public final long getItemId(int position)
    {
    	// Ids equal positions, so they change whenever items shift.
    	return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
	    return createViewHolder(parent, viewType);
    }
    
    public final ListItemHolder createViewHolder(ViewGroup parent, int viewType)
    {
	  	if(IntBias.isNegative(viewType)) {
	  		return createHeaderOrFooterHolder(viewType);
	  	} else {
	  		return createItemHolder(parent, viewType);
	  	}
    }
    
    protected final View findView(String template)
	{
		return context.getViewManager().find(template, View.class);
	}
    
    @Override
    public void onViewRecycled(RecyclerViewHolder holder)
    {
        recycleHolder((ListItemHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position)
    {
        bindItem((ListItemHolder) holder, position);
    }
    
   	protected final EventDispatcher getRenderer()
    {
        // Created once on first use and cached for the adapter's lifetime.
        if(renderer == null) {
            renderer = context.getViewManager().create(listHost);
        }
        return renderer;
    }
   	
   	public final void insertItems(int index, List datas)
   	{
   		if(datas == null || datas.size() == 0) { return; }
   		
    	final int dataCount;
    	int snapIndex, alignStart, align, offset;
    	// An index of Integer.MIN_VALUE appends and any other index inserts there; the MIN_VALUE
    	// sentinels mark which notifications and which scroll step apply below.
    	snapIndex = alignStart = align = offset = Integer.MIN_VALUE;

    	dataCount = datas.size();
   		
   		if(this.items == null) {
   			// The first list is adopted whole with no positions recorded, so only a full refresh
   			// follows.
   			this.items = datas;
   		} else {
   			int headerCount = getHeaderCount();

   			if(index > Integer.MIN_VALUE) {
   				this.items.addAll(index, datas);
   				
   				// With 1 header, index 3 and 2 new items, snapIndex 4 is the first new position,
   				// alignStart 6 is the first old item after them, and the view at position 3
   				// supplies the offset.
   				snapIndex = headerCount + index; 
   				alignStart = index + dataCount + headerCount; 
   				
   				// keep the item just above the insertion point where it is
   				View snapView = listHost.findItemView(headerCount + (index - 1));
   				offset = snapView != null ? snapView.getHeight() : Integer.MIN_VALUE;
   				align = Gravity.TOP;
   			} else {
				this.items.addAll(datas);
				
				// Computed after addAll, so getDataCount already counts the new items.
				snapIndex = headerCount + getDataCount();
				align = Gravity.BOTTOM;
   			}
   		}
   		
   		if(snapIndex != Integer.MIN_VALUE) {
   			// In multi-column mode the inserted range is also marked changed, and no aligned
   			// scroll follows.
   			boolean returnFromFooter = listHost.isMultiColumn();
   			notifyItemRangeInserted(snapIndex, dataCount);
   			if(returnFromFooter) {
   				notifyItemRangeChanged(snapIndex, dataCount);
   			}
   			if(align == Gravity.TOP) {
	   			notifyDataSetChanged();
   			}
   		} else {
   			notifyDataSetChanged();
   		}
   		
		if(alignStart != Integer.MIN_VALUE && !listHost.isMultiColumn()) {
   			listHost.scrollToPositionAligned(alignStart, align, offset, true);
   		}
   	}
   	
   	protected final ListItemHolder createHeaderOrFooterHolder(int viewType)
   	{
   		int index = IntBias.fromBiased(viewType);
      	if(isHeaderPosition(index)) {
      		return new ListItemHolder(headerViews.get(index).view, null);
      	} else {
      		// Footer slots follow all headers and data; with 2 headers and 5 items, position 8
      		// gives footer 1.
      		index -= (getHeaderCount() + getDataCount());
			return new ListItemHolder(footerViews.get(index).view, null);
      	}
   	}
   	
   	public final void addFooterView(SectionFooter view, int index)
    {
      	if(isFooterView(view, index)) { return; }

      	view.setFocusable(false);

      	RecyclerLayoutParams lp = null;
      	if(!isHorizontal()) { 
      		int h = resolveChildHeight(view, false);
	        lp = new RecyclerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
      	} else {
      		int w = resolveChildWidth(view, false);
			lp = new RecyclerLayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
      	}
        view.setLayoutParams(lp);

      	final ViewEntry entry = new ViewEntry(view);

    	// An index outside the list appends; an index inside it replaces that slot's entry.
    	if(index < 0 || index >= footerViews.size()) {    			
    		footerViews.add(entry);
    	} else {
    		footerViews.set(index, entry);
    	}

    	notifyDataSetChanged();
    }
    
    public final void addHeaderView(SectionHeader view, int index)
    {
      if(isHeaderView(view, index)) { return; }

      view.setFocusable(false);

      RecyclerLayoutParams lp = null;
      
      if(!isHorizontal()) {
      	int h = resolveChildHeight(view, false);
      	lp = new RecyclerLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
      } else {
    	int w = resolveChildWidth(view, false);
      	lp = new RecyclerLayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
      }

	  view.setLayoutParams(lp);

      final ViewEntry entry = new ViewEntry(view);
	  // Same rule as footers: an out-of-range index appends, an in-range one replaces.
	  if(index < 0 || index >= headerViews.size()) {
		headerViews.add(entry);
	  } else {
		headerViews.set(index, entry);
	  }

	  notifyDataSetChanged();
    }
    
    public final void removeFooterView(View view)
    {
        int index = -1;
        // Views are matched by instance; a view that is not present is ignored without notifying.
        final int count = footerViews.size();
        for (int i = 0; i < count; i++)
            if (view == footerViews.get(i).view)
            {
                index = i;
                break;
            }

        if (index < 0)
            return;

        footerViews.remove(index);
        notifyDataSetChanged();
    }

    public final void removeHeaderView(View view)
    {
        int index = -1;
        final int count = headerViews.size();
        for (int i = 0; i < count; i++)
        {
            if (view == headerViews.get(i).view)
            {
                index = i;
                break;
            }
        }
        
        if (index < 0) {
            return;
        }

        headerViews.remove(index);
        notifyDataSetChanged();
    }
    
    public final void setItems(List datas)
    {
    	// An existing list is refilled in place with the contents of datas, so only the first call
    	// keeps the caller's list object.
    	if(items != null) {
    		items.clear();
    		items.addAll(datas);
    	} else {
    		items = datas;
    	}
  		notifyDataSetChanged();
    }
  
    public final void updateItem(int index, Object value)
    {
    	if(!isValidItemIndex(index)) { 
    		reportInvalidIndex("update()", index);
    		return; 
    	}
    	items.set(index, value);
    	notifyDataSetChanged();
    }
    
    public final void rebindItem(int index, int len)
    {
    	if(!isValidItemIndex(index)) { 
    		reportInvalidIndex("refresh()", index);
    		return; 
    	}
    	// Only the start index is validated; len is passed on unchecked.
    	notifyItemRangeChanged(index, len);
    }
    
    public final void setItemClickListener(ItemListener listener)
    {
    	this.itemClickListener = listener;
    }
    
}
