package com.uzmap.pkg.uzcore.window;

import com.uzmap.pkg.uzcore.FrameGroupBase;
import com.uzmap.pkg.uzcore.config.AppSettings;

/** The host of a native page: its settings, and the frames and frame groups it lays out. */
public interface FrameListener extends com.uzmap.pkg.uzcore.host.FrameListener {

    /**
     * This interface extends the host package's FrameListener of the same simple name, so imports
     * must pick the right one.
     */
    AppSettings getSettings();

    String getBaseUrl();

    void registerFrame(String name, FrameBridge frame);

    void registerGroup(String name, FrameGroupBase group);

    void setValue(String name, Object value, boolean deep);
}
