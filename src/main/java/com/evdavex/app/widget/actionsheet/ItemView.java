package com.evdavex.app.widget.actionsheet;

import android.content.Context;
import android.graphics.Typeface;

/** An item of the sheet; its place in the group (0 first, 1 middle, 2 last) decides which corners are round. */
class ItemView extends TitleView {

    private final int position;

    private int index;

    ItemView(Context context, int position, boolean highlighted) {
        super(context);
        this.position = position;
        if (highlighted) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    float[] cornerRadii() {
        float top = position == 0 ? cornerRadius : 0;
        float bottom = position == 2 ? cornerRadius : 0;
        // The pairs run top-left, top-right, bottom-right, bottom-left, each as x then y.
        return new float[] { top, top, top, top, bottom, bottom, bottom, bottom };
    }

    /**
     * Independent of position, which only controls the corners.
     */
    void setIndex(int index) {
        this.index = index;
    }

    int getIndex() {
        return index;
    }
}
