/*
 * Controls a group of frames: the selected index, frames added singly or as a list under a base
 * url, scrolling, preloading and a selection listener.
 */
package com.dorrobex.component.api;

import java.util.List;

// A frame group of a page.
public interface ViewComponent {
    FrameGroupListener getListener();

    void setIndex(int index);

    void addFrame(int index, String name, boolean z, boolean z2);

    void setListener(FrameGroupListener listener);

    void setName(String name);

    void setFrames(String baseUrl, List<PageRequest> configs);

    void setScrollEnabled(boolean enable);

    void setPreload(int preload);
}
