package com.uzmap.pkg.uzcore.webkit;

/**
 * What a frame is told when its page loads; set on the frame by its opener.
 */
public class FrameLoadState {
}
