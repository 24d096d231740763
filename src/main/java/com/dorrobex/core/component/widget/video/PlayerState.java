package com.dorrobex.core.component.widget.video;

public enum PlayerState {
    /**
     * VideoPlayer starts in EMPTY, and stop always moves it to STALE.
     */
    EMPTY, STALE, PLAY, PAUSE, FINISH, FAIL
}
