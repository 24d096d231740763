/*
 * One static Handler on the main looper carries every post, delay and cancel, so all tasks share a
 * single queue.
 */
package com.evdavex.core;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public class TaskScheduler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    /**
     * Same as postDelayed; the delay is in milliseconds.
     */
    public static void schedule(Runnable task, long delay) {
        postDelayed(task, delay);
    }

    public static void cancel(Runnable task) {
        // Removes only pending posts of this same Runnable instance; a task already running is not
        // stopped.
        handler.removeCallbacks(task);
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, before this returns; from any other thread it
        // is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
