/*
 * Receives one frame update: its load state, progress, title and url.
 */
package com.uzmap.pkg.uzcore;

public interface FrameStateCallback {

    void onState(int state, int progress, String title, String url);
}
