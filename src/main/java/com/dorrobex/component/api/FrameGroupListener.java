/*
 * Called with the index and name of the frame that was selected.
 */
package com.dorrobex.component.api;

public interface FrameGroupListener {
    void onFrameSelected(int index, String name);
}
