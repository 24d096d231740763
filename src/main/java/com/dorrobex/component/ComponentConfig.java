/*
 * Holds a page index that stays zero until set; getEdgeEffectColor returns null in this class.
 */
package com.dorrobex.component;

// A page host's settings.
public class ComponentConfig {
    private int pageIndex;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Integer getEdgeEffectColor() {
        return null;
    }
}
