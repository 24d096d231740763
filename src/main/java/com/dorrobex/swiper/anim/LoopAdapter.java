/*
 * Pager adapter base that can fold looped positions back onto real items using the count from
 * getRealCount, and reports any change as a full data change.
 */
package com.dorrobex.swiper.anim;

import android.view.View;

import com.evdavex.compat.widget.pager.BasePagerAdapter;

// A pager adapter whose pages can repeat in a loop; positions map back to the real items with toRealPosition.
public abstract class LoopAdapter extends BasePagerAdapter {

    public static class ItemHolder {
        public int index;
        public final View view;
        public final String id;

        public ItemHolder(int index, View view, String id) {
            this.index = index;
            this.view = view;
            this.id = id;
        }
    }

    private boolean loopEnabled;

    public int toRealPosition(int position) {
        int count = getRealCount();
        // Example: with 5 real items and looping on, position 12 maps to 2. With looping off or
        // zero items, the position comes back unchanged.
        return loopEnabled && count > 0 ? position % count : position;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        // Toggling the loop changes how positions map, so observers are told the data changed.
        notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        // A single-item change is reported as a full data change.
        notifyDataSetChanged();
    }

    public abstract ItemHolder getItem(int position);
}
