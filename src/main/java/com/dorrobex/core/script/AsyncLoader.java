package com.dorrobex.core.script;

import android.os.Handler;
import android.os.Looper;

import com.evdavex.Engine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AsyncLoader {

    // Runs doInBackground on a worker thread and hands its result to onPostExecute on the main thread.
    public static <T> void execute(final AsyncTask<T> task) {
        // The handler is bound to the main looper before the thread starts, so onPostExecute
        // always runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the worker thread ends and onPostExecute is never
                // called.
                final T result = task.doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        }).start();
    }

    // The text of an asset, given as file:///android_asset/... or as a path in the assets.
    public static String load(String path) throws Exception {
        String name = path.replaceFirst("^file:///android_asset/", "");
        InputStream in = Engine.getContext().getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }

    public static abstract class AsyncTask<T> {
        public abstract T doInBackground();

        public abstract void onPostExecute(T result);
    }
}
