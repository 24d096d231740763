package com.dorrobex.yoga.support.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

// An item's view in a BaseRecyclerView; its position is the view's place in the list.
public class RecyclerViewHolder {
    public final View itemView;

    public RecyclerViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Scans the parent's children on every call. Gives -1 when detached, and shifts whenever views
     * before it are added or removed.
     */
    public int getPosition() {
        return itemView.getParent() instanceof ViewGroup ? ((ViewGroup) itemView.getParent()).indexOfChild(itemView) : -1;
    }
}
