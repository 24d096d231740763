/*
 * Holds toast settings and shows a plain message through ToastUtils; show takes no Options.
 */
package com.uzmap.pkg.uzcore.external;

public class ToastConfig {

    public static class Options {

        /**
         * Fixed at construction, unlike the other fields.
         */
        public final boolean global;
        public int duration;
        public String message;
        /** 0 bottom, 1 middle, 2 top */
        public int location;

        public Options(boolean global) {
            this.global = global;
        }
    }

    public static void show(String message) {
        ToastUtils.show(message);
    }
}
