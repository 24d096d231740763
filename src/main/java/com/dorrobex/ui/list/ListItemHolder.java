/*
 * Holds one list row view with its type string and a full-span flag that defaults to true, plus
 * helpers that detect section-header rows and mark a row as spanning every column in a staggered
 * layout.
 */
package com.dorrobex.ui.list;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.support.widget.recycler.BaseRecyclerView;
import com.dorrobex.support.widget.recycler.StaggeredListManager;

public class ListItemHolder extends BaseRecyclerView.ViewHolder {
    public final String type;
    public boolean fullSpan = true;

    public ListItemHolder(View itemView, String type) {
        super(itemView);
        this.type = type;
    }

    public boolean isSectionHeader() {
        return itemView != null && itemView instanceof SectionHeader;
    }

    @Override
    public String toString() {
        return itemView + super.toString();
    }

    /**
     * Has an effect only when the row's layout params belong to a StaggeredListManager; the
     * fullSpan field is not read here.
     */
    public void setFullSpan() {
        final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredListManager.LayoutParams) {
            ((StaggeredListManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
