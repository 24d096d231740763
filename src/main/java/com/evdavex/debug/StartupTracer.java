/*
 * Records the uptime in milliseconds at which each named start-up step was marked, kept in
 * first-mark order.
 */
package com.evdavex.debug;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

// The times of the start-up steps, by name.
public class StartupTracer {
    private static final StartupTracer instance = new StartupTracer();
    private final Map<String, Long> marks = new LinkedHashMap<>();

    public static StartupTracer getInstance() {
        return instance;
    }

    public synchronized void mark(String step) {
        // Marking a step again replaces its time but keeps its position, since LinkedHashMap keeps
        // insertion order on re-put.
        marks.put(step, SystemClock.uptimeMillis());
    }

}
