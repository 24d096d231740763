/*
 * Pager adapter for the swiper that keeps a data list and a parallel list of ItemHolder entries,
 * one per page, and takes getCount from the holder list. setData, insertData and removeRange
 * change the data list, bring the holders in line, re-index and rebind the holders that shifted,
 * and then call notifyDataSetChanged; addItem and removeView work on holders for views added
 * directly. Without data, getItem builds pages from the source's header view list. An inner
 * page-change listener, registered at construction, turns pager callbacks into "change",
 * "animationfinish" and "transition" events sent through a dispatcher that is looked up lazily for
 * the source.
 */
package com.dorrobex.a.i.a.swiper;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.focus.EventDetail;
import com.dorrobex.a.i.a.g.BindableView;
import com.dorrobex.ui.list.ItemListener;
import com.dorrobex.swiper.anim.LoopAdapter;
import com.evdavex.common.view.pager.base.PagerLayoutParams;
import com.evdavex.compat.widget.pager.BaseViewPager.SimpleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

class SwiperAdapter extends LoopAdapter {

    /**
     * Holds the caller's own list: setData and the first insertData keep the given list itself, so
     * later removals change that list too.
     */
    private List data;
    private final SwiperView2 source;
    protected final AppContext host;
    /**
     * Becomes true after the first non-empty setData or insertData and is never set back to false
     * here; getItem uses it to choose between data-driven pages and header-view pages.
     */
    private boolean hasData;
    private EventDispatcher eventSender;
    private ItemListener clickListener;
    private final PageChangeListener pageListener;
    private boolean circular;
    /**
     * One holder per page; after inserts and removals each holder.index is made equal to the
     * holder's place in this list.
     */
    private List<ItemHolder> itemHolders = new ArrayList<>();
    /**
     * Index set by setCurrentPage or reached by selection; onPageSelected compares against it so
     * that a programmatic move raises no change event.
     */
    private int currentPosition;

    public SwiperAdapter(AppContext host, SwiperView2 source) {
        this.pageListener = new PageChangeListener();
        this.host = host;
        this.source = source;
        source.addOnPageChangeListener(pageListener);
    }

    private class PageChangeListener extends SimpleOnPageChangeListener {
        /**
         * Last scroll state seen; together with touchTriggered it tells a user swipe from an
         * automatic move.
         */
        private int scrollState = 0;
        private boolean touchTriggered = false;
        private int currentIndex;

        @Override
        public void onPageScrollStateChanged(int state) {
            // dragging followed by settling means the user swiped
            if (scrollState == 1 && state == 2) {
                touchTriggered = true;
            }
            // State 0 is idle in the scroll-state scheme the comment above follows. When a scroll
            // comes to rest, animationfinish reports the current index and whether the move came
            // from touch, and the flag is then cleared for the next move.
            if (state == 0) {
                if (getEventSender() != null) {
                    EventDetail detail = new EventDetail();
                    detail.put("current", currentIndex);
                    detail.put("source", touchTriggered ? "touch" : "autoplay");
                    getEventSender().emit("animationfinish", detail);
                }
                touchTriggered = false;
            }
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int i, float offset, int offsetPixels) {
            source.onPageScrolled(i, offset);
            // Transition events are sent only in circular mode. The pixel offset goes into dy when
            // the source reports paging enabled and into dx otherwise, and the other value is 0.
            if (circular) {
                Integer dx;
                Integer dy;
                EventDetail detail = new EventDetail();
                if (source.isPagingEnabled()) {
                    dx = 0;
                    dy = offsetPixels;
                } else {
                    dx = offsetPixels;
                    dy = 0;
                }
                detail.put("dx", dx);
                detail.put("dy", dy);
                getEventSender().emit("transition", detail);
            }
        }

        @Override
        public void onPageSelected(int i) {
            // The pager position is mapped to the holder's data index, and a change event fires
            // only if that index differs from both the last selected index and currentPosition.
            // Example: setCurrentPage(3) stores 3 first, so selecting index 3 emits nothing; a
            // later swipe to index 4 emits current 4 with source "touch".
            int index = getItemHolder(i).index;
            if (index != currentIndex && index != currentPosition) {
                if (getEventSender() != null) {
                    EventDetail detail = new EventDetail();
                    detail.put("current", index);
                    detail.put("source", touchTriggered ? "touch" : "autoplay");
                    getEventSender().emit("change", detail);
                }
            }
            currentIndex = index;
            currentPosition = index;
        }
    }

    /**
     * Binds the data for position, then attaches a click listener only if the view has none yet
     * and an item listener is set, so this gives a view at most one listener.
     */
    private void bindView(final HeaderItem view, final int position) {
        view.bindData(position, getItemData(position));
        if (!view.hasOnClickListeners()) {
            if (hasClickListener()) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v, null, position);
                    }
                });
            }
        }
    }

    /**
     * Builds holders for the new range, splices them in at startIndex, then walks the whole list
     * fixing indexes. Example: with three holders, inserting two at 1 puts the new ones at 1 and
     * 2, and the old holders 1 and 2 move to 3 and 4 and are rebound to the data now at those
     * positions.
     */
    private void insertItems(int startIndex, int count) {
        List<ItemHolder> newItems = new ArrayList<>();
        int endIndex = startIndex + count;
        for (int i = startIndex; i < endIndex; i++) {
            ItemHolder holder = createItemAt(i);
            newItems.add(holder);
        }
        itemHolders.addAll(startIndex, newItems);
        for (int i = 0; i < itemHolders.size(); i++) {
            ItemHolder holder = itemHolders.get(i);
            // Only holders whose index changed are rebound, so pages that didn't move are left
            // alone.
            if (holder.index != i) {
                holder.index = i;
                bindItem(holder, i);
            }
        }
    }

    private void removeItems(int startIndex, int count) {
        if (count > 0) {
            int oldSize = getCount();
            List<ItemHolder> dels = new ArrayList<>();
            int endIndex = startIndex + count;
            if (endIndex >= oldSize - 1) {
                endIndex = oldSize - 1;
            }
            for (int i = startIndex; i < endIndex; i++) {
                ItemHolder holder = itemHolders.get(i);
                dels.add(holder);
            }
            itemHolders.removeAll(dels);
        } else {
            // A count of zero or less removes exactly the one holder at startIndex, matching the
            // single removal in removeRange.
            itemHolders.remove(startIndex);
        }
        for (int i = 0; i < itemHolders.size(); i++) {
            ItemHolder holder = itemHolders.get(i);
            if (holder.index != i) {
                holder.index = i;
                bindItem(holder, i);
            }
        }
    }

    private void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the holder list as a whole; the new holders come from createItemAt and are not
     * rebound here.
     */
    private void resetItems(int dataCount) {
        List<ItemHolder> holders = new ArrayList<>();
        for (int i = 0; i < dataCount; i++) {
            holders.add(createItemAt(i));
        }
        itemHolders = holders;
    }

    @Override
    public int getCount() {
        return getItemHolders().size();
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public View instantiateItem(ViewGroup container, View view, int position) {
        // A view passed in is reused as it is; otherwise the holder's view for the position is
        // used. Either way it is cast to HeaderItem and bound again.
        if (view == null) {
            ItemHolder holder = getItemHolder(position);
            view = holder.view;
        }
        bindView((HeaderItem) view, position);
        return view;
    }

    protected View findView(String id) {
        return host.getRuntime().findView(id, View.class);
    }

    @Override
    public ItemHolder getItem(int position) {
        // Without data, each page wraps the header view at the same position in the source's
        // header list; with data, a fresh holder is created and given its position.
        if (!hasData) {
            HeaderItem v = (HeaderItem) ((HeaderItem)source.getHeaderViews().get(position)).getView();
            return createItem(position, v, null);
        }
        ItemHolder holder = createItemAt(position);
        ((BindableView) holder.view).bindPosition(position);
        return holder;
    }

    protected ItemHolder createItem(int index, View view, String id) {
        // Views are made non-focusable and given new PagerLayoutParams before being wrapped. A
        // null view instead yields a new HeaderItem with index 0 and no layout params set here.
        if (view != null) {
            view.setFocusable(false);
            view.setLayoutParams(new PagerLayoutParams());
            return new ItemHolder(index, view, id);
        }
        return new ItemHolder(0, new HeaderItem(host), id);
    }

    /**
     * Linear search by identity; returns null when the view has no holder.
     */
    protected ItemHolder findItem(View view) {
        for (ItemHolder holder : getItemHolders()) {
            if (holder.view == view) {
                return holder;
            }
        }
        return null;
    }

    public void removeRange(int startIndex, int count) {
        int oldSize = getCount();
        // A start outside 0..count-1, which includes every start on an empty adapter, is ignored.
        if (startIndex < 0 || startIndex >= oldSize) {
            return;
        }
        if (count > 0) {
            List<Object> dels = new ArrayList<>();
            int endIndex = startIndex + count;
            if (endIndex >= oldSize - 1) {
                endIndex = oldSize - 1;
            }
            for (int i = startIndex; i < endIndex; i++) {
                dels.add(data.get(i));
            }
            data.removeAll(dels);
        } else {
            data.remove(startIndex);
        }
        // Data is changed before the holders, so any rebinding inside removeItems reads the new
        // data at each index.
        removeItems(startIndex, count);
        notifyDataChanged();
    }

    public void insertData(int startIndex, List items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // With no data yet, the given list is adopted as is; otherwise items are spliced in at
        // startIndex, and List.addAll throws if startIndex is outside 0..size.
        if (data == null) {
            data = items;
        } else {
            data.addAll(startIndex, items);
        }
        if (!data.isEmpty()) {
            hasData = true;
        }
        // Holders are inserted after the data, so bindItem on shifted holders reads the
        // already-shifted data.
        insertItems(startIndex, items.size());
        notifyDataChanged();
    }

    protected void onItemClick(View view, View placeHolder, int position) {
        ItemListener curListener = clickListener;
        if (curListener != null) {
            curListener.onItemClick(view, placeHolder, position);
        }
    }

    /**
     * Sends the holder's id and the data at i to the event dispatcher under "swiper-item", then
     * attaches a click listener under the same rule as bindView.
     */
    protected final void bindItem(ItemHolder holder, final int i) {
        Object item = getItemData(i);
        getEventSender().bindData(holder.id, "swiper-item", item, i);
        final View view = holder.view;
        if (!view.hasOnClickListeners()) {
            if (hasClickListener()) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v, null, i);
                    }
                });
            }
        }
    }

    public void addItem(HeaderItem view) {
        // The holder's index is the current size, so the view goes last; the data list is not
        // touched.
        ItemHolder holder = createItem(itemHolders.size(), view, null);
        itemHolders.add(holder);
        notifyDataChanged();
    }

    public void setListener(ItemListener listener) {
        this.clickListener = listener;
    }

    public void setData(List data) {
        if (data == null) {
            return;
        }
        this.data = data;
        if (!data.isEmpty()) {
            hasData = true;
        }
        // An empty list still resets the holders to none but leaves hasData as it was.
        resetItems(this.data.size());
        notifyDataChanged();
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final void removeView(HeaderItem view) {
        ItemHolder holder = findItem(view);
        if (holder != null) {
            itemHolders.remove(holder);
            // The data entry at the holder's index is removed only when that index lies inside the
            // list.
            if (data != null && data.size() > holder.index) {
                data.remove(holder.index);
            }
            notifyDataChanged();
        }
    }

    public boolean hasClickListener() {
        return clickListener != null;
    }

    protected ItemHolder getItemHolder(int position) {
        List<ItemHolder> shadows = getItemHolders();
        return shadows.get(position);
    }

    public List<ItemHolder> getItemHolders() {
        return itemHolders;
    }

    protected ItemHolder createItemAt(int i) {
        // Every page built here uses the source's single header view.
        return createItem(i, (HeaderItem) source.getHeaderView(), null);
    }

    protected boolean isSourceLoaded() {
        return source.hasHeaderView();
    }

    protected EventDispatcher getEventSender() {
        // Looked up from the runtime for the source once, then cached.
        if (eventSender == null) {
            eventSender = host.getRuntime().dispatcherOf(source);
        }
        return eventSender;
    }

    protected Object getItemData(int position) {
        // Returns null for missing or empty data; otherwise List.get, which throws for a position
        // outside the list.
        if (data != null && !data.isEmpty()) {
            return data.get(position);
        }
        return null;
    }

}
