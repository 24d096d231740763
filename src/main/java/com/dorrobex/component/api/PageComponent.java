/*
 * Declares setters for a frame's options, most of them flags or strings, plus reload.
 */
package com.dorrobex.component.api;

// A frame of a page.
public interface PageComponent {
    /**
     * Headers, page parameters and progress come as PageRequest objects, whose JSON form carries
     * the values.
     */
    void setHeaders(PageRequest headers);

    void setName(String name);

    void setAvm(boolean avm);

    void setPageParam(PageRequest params);

    void setUrl(String url);

    void setReserved(boolean visibleBounce);

    void setData(String data);

    void setProgress(PageRequest config);

    void setBounces(boolean enable);

    void setOverScrollMode(String mode);

    void setVScrollBarEnabled(boolean enable);

    void setCustomRefreshHeader(String html);

    void setHScrollBarEnabled(boolean enable);

    void setScaleEnabled(boolean enable);

    /**
     * Takes a flag rather than always reloading; the implementation decides what it means.
     */
    void reload(boolean reload);

    void setAllowEdit(boolean allow);
}
