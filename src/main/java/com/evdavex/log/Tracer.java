/*
 * Measures one span at a time on the uptime clock, which stops during deep sleep: begin stamps the
 * start and end stores the difference, so end must follow begin.
 */
package com.evdavex.log;

import android.os.SystemClock;

// How long the last traced span took.
public class Tracer {
    private static final Tracer instance = new Tracer();
    private long start;
    private long elapsed;

    public static Tracer getInstance() {
        return instance;
    }

    public void begin() {
        start = SystemClock.uptimeMillis();
    }

    public void end() {
        elapsed = SystemClock.uptimeMillis() - start;
    }

}
