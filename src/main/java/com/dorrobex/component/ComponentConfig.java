package com.dorrobex.component;

// A page host's settings.
public class ComponentConfig {
    private int pageIndex;
    private Integer edgeEffectColor;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setEdgeEffectColor(Integer color) {
        this.edgeEffectColor = color;
    }

    public Integer getEdgeEffectColor() {
        return edgeEffectColor;
    }
}
