package com.uzmap.pkg.uzcore.external;

import android.widget.Toast;

import com.evdavex.Engine;

public class ToastConfig {

    public static class Options {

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
        Toast.makeText(Engine.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
