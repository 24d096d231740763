/*
 * The constructor arguments are not kept. Offsets start at zero, are overwritten by notifyScroll
 * and are zeroed by reset.
 */
package com.dorrobex.ui.list;

import com.dorrobex.core.AppContext;

// keeps the list's scroll offsets as they are reported
public class ScrollController {

    private int offsetX;
    private int offsetY;

    public ScrollController(AppContext context, ListContainer list) {
    }

    public void reset() {
        offsetX = 0;
        offsetY = 0;
    }

    public void notifyScroll(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
