/*
 * Drives a repeating "flush" event for a canvas view. start posts a FlushTask on the view, and
 * each run dispatches the event and reposts itself after the same interval, so the event repeats
 * until stop removes the pending task. start calls stop first, so the previous task is removed
 * before a new one is posted.
 */
package com.dorrobex.canvas;

import com.dorrobex.core.AppContext;
import com.dorrobex.runtime.script.EventDispatcher;

final class CanvasFlushTimer {
     private  FlushTask pendingTask;
     private  EventDispatcher eventEmitter;
     private  Canvas2 view;
     private  AppContext context;
     private  long intervalMs ;
     CanvasFlushTimer(AppContext context , Canvas2 view) {
         this.intervalMs = 16; //每秒60帧
         this.context = context;
         this.view = view;
         this.eventEmitter = context.getEventBus().dispatcherOf(view);
     }

    private void removeTask(Runnable task){
        if(view !=null){
            view.removeCallbacks(task);
        }
    }

    private void postTask(Runnable task , long interval){
        if(view !=null){
            view.postDelayed(task,interval);
        }
    }
    void start() {
        stop();
        this.pendingTask = new FlushTask(this.intervalMs);
        postTask(pendingTask,intervalMs);
    }
    void stop() {
        if(pendingTask!=null){
            removeTask(pendingTask);
        }
    }


    private class FlushTask implements Runnable {
        private final long intervalMs;

        private FlushTask(long intervalMs) { this.intervalMs = intervalMs; }

        @Override
        public void run() {
            // Without a dispatcher the chain ends, because the task does not repost itself.
            if (CanvasFlushTimer.this.eventEmitter == null) {
                return;
            }
            CanvasFlushTimer.this.eventEmitter.dispatch("flush",null);
            postTask(this, this.intervalMs);
        }
    }


}
