/*
 * Stands for one pending image load kept in a shared task list: success or failure first removes
 * this task from that list, then notifies the callback.
 */
package com.dorrobex.image;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.dorrobex.core.callback.ImageCallback;
import com.evdavex.base.image.ImageError;
import com.evdavex.base.image.ImageResult;

import java.util.List;

class ImageTask {

    private final Resources resources;
    private final List<Object> tasks;
    private final ImageLoader.DrawableCallback callback;

    ImageTask(Resources resources, List<Object> tasks, String url, ImageLoader.DrawableCallback callback) {
        this.resources = resources;
        this.tasks = tasks;
        this.callback = callback;
    }

    void onSuccess(ImageResult result) {
        tasks.remove(this);
        // Only an ImageCallback hears of success, getting the bitmap wrapped in a BitmapDrawable
        // made with the stored resources; any other callback is told nothing.
        if (callback instanceof ImageCallback) {
            ((ImageCallback) callback).onLoaded(new BitmapDrawable(resources, result.getBitmap()));
        }
    }

    void onError(ImageError error) {
        tasks.remove(this);
        if (callback != null) {
            // Any non-null callback hears of failure, with null as the argument.
            callback.onLoadFailed(null);
        }
    }
}
