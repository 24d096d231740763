/*
 * A Runnable posted on the swiper's own queue. Each change to interval, enabled or paused
 * reschedules it, and each run moves one page and posts itself again. Because schedule first
 * removes every pending post of this runnable, at most one tick is waiting at any time.
 */
package com.dorrobex.a.i.a.swiper;

// moves the swiper to its next page every interval while it is enabled and not paused
class AutoPlayer implements Runnable {

    private final SwiperView pager;
    /**
     * In milliseconds; setting a new interval restarts the wait from zero.
     */
    private int interval = 5000;
    private boolean enabled;
    private boolean paused;

    AutoPlayer(SwiperView pager) {
        this.pager = pager;
    }

    void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
        schedule();
    }

    void pause() {
        paused = true;
        schedule();
    }

    void resume() {
        paused = false;
        schedule();
    }

    private void schedule() {
        pager.removeCallbacks(this);
        if (enabled && !paused) {
            pager.postDelayed(this, interval);
        }
    }

    @Override
    public void run() {
        pager.moveToNext();
        schedule();
    }
}
