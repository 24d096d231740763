/*
 * of hands out one helper per context, and that helper's onViewShown and onViewHidden keep its
 * list of shown views in order.
 */
package com.evdavex.core.lifecycle;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/** Keeps, per context, the overlay views that are currently shown, the latest last. */
public class ViewLifecycleHelper {

    /**
     * Weak keys let a helper be dropped once its context is no longer referenced elsewhere.
     */
    private static final WeakHashMap<Context, ViewLifecycleHelper> helpers = new WeakHashMap<Context, ViewLifecycleHelper>();

    private final List<View> shownViews = new ArrayList<View>();

    public static synchronized ViewLifecycleHelper of(Context context) {
        ViewLifecycleHelper helper = helpers.get(context);
        if (helper == null) {
            helper = new ViewLifecycleHelper();
            helpers.put(context, helper);
        }
        return helper;
    }

    public void onViewShown(View view) {
        // Removing first moves an already shown view to the end instead of listing it twice.
        shownViews.remove(view);
        shownViews.add(view);
    }

    public void onViewHidden(View view) {
        // Hiding a view that is not listed changes nothing.
        shownViews.remove(view);
    }
}
