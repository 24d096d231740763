/*
 * Links adapter and layout manager to this list through back-references. The adapter's host lets
 * its notify methods rebuild the children, and the manager's recyclerView lets it look children
 * up. An item's position is always its child index, because each item becomes one child added in
 * order. Scrolling moves this view's own content so that a child's top edge is at the top.
 */
package com.dorrobex.support.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrobex.yoga.support.widget.recycler.RecyclerViewHolder;

// A plain list view in place of a recycler: no recycling and no layout engine. It keeps its adapter and shows one
// view per item, top to bottom, made again whenever the adapter reports a change.
public class BaseRecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;

    public BaseRecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        // Detach the old adapter first, so that its later notify calls no longer rebuild this
        // list.
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        // Rebuilds at once, so setting null just clears all children.
        showItems();
    }

    private void showItems() {
        // Every rebuild discards all existing child views and creates fresh holders; nothing is
        // reused.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // For each item, one holder is created for its view type, bound and appended, which keeps
        // the child index equal to the item position.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            // The back-reference lets the manager's lookups and scrolls reach this list.
            layoutManager.recyclerView = this;
        }
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    public void scrollToPosition(int position) {
        // Relies on the child index matching the position. An out-of-range position gives a null
        // child, and then nothing scrolls.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(0, child.getTop());
        }
    }

    /**
     * No animation here; it jumps the same way scrollToPosition does.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    public static class ViewHolder extends RecyclerViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract static class Adapter {
        /**
         * Set by setAdapter and cleared when another adapter replaces this one; null while no list
         * is attached.
         */
        private BaseRecyclerView host;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public abstract RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(RecyclerViewHolder holder, int position);

        public void onViewRecycled(RecyclerViewHolder holder) {
        }

        /**
         * Any change rebuilds the whole list. With no attached host the call does nothing.
         */
        public final void notifyDataSetChanged() {
            if (host != null) {
                host.showItems();
            }
        }

        /**
         * The position and count arguments are ignored here and in the range methods below; all of
         * them fall back to a full rebuild.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public static class LayoutManager {
        private BaseRecyclerView recyclerView;

        protected BaseRecyclerView getRecyclerView() {
            return recyclerView;
        }

        /**
         * The position is a child index. Returns null with no attached list or outside the child
         * range.
         */
        public View findViewByPosition(int position) {
            return recyclerView != null ? recyclerView.getChildAt(position) : null;
        }
    }

    public static class ItemDecoration {
    }

    public static class ItemAnimator {
    }
}
