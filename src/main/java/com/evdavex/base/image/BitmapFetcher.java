/*
 * Loads a bitmap from a request path in one of two ways. fetch starts a new thread per call and
 * reports back through TaskScheduler; fetchSync works on the caller's thread. The singleton keeps
 * no state.
 */
package com.evdavex.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdavex.core.TaskScheduler;
import com.evdavex.io.IoUtils;

import java.io.InputStream;
import java.net.URL;

public class BitmapFetcher {

    private static BitmapFetcher instance;

    public static synchronized BitmapFetcher getInstance() {
        if (instance == null) {
            instance = new BitmapFetcher();
        }
        return instance;
    }

    public void fetch(final ImageRequest request, final FetchCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    // The path is opened with java.net.URL, so it needs a scheme that URL
                    // understands, such as http or file.
                    InputStream input = new URL(request.path).openStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    IoUtils.closeQuietly(input);
                } catch (Exception e) {
                    error = e;
                }
                // If decoding returns null, for data that is not an image, the fetch counts as a
                // failure whose cause is null.
                final ImageResult result = bitmap != null ? new ImageResult(bitmap) : null;
                final ImageError failure = new ImageError(error);
                // Exactly one callback runs, and it is posted through TaskScheduler rather than
                // called on the worker thread.
                TaskScheduler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onGetSuccess(result);
                        } else {
                            callback.onGetError(failure);
                        }
                    }
                });
            }
        }).start();
    }

    public static ImageResult fetchSync(ImageRequest request) {
        try {
            InputStream input = IoUtils.openStream(request.path);
            // Every failure gives the same null: a missing stream, undecodable data or an
            // exception. Callers cannot tell these apart.
            if (input == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            IoUtils.closeQuietly(input);
            return bitmap != null ? new ImageResult(bitmap) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
