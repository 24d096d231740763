/*
 * Reports soft keyboard height changes by watching a root view's global layouts and measuring the
 * gap between the root view's bottom and the bottom of the visible window frame. The static map
 * ties each listener to its layout callback, so removeListener can detach that same callback
 * later.
 */
package com.evdavex.common.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

public class KeyboardHeightObserver {

    public interface Listener {
        void onHeightChanged(View changedView, int keyboardHeight);
    }

    private static final Map<Listener, ViewTreeObserver.OnGlobalLayoutListener> observers = new HashMap<>();

    public static void addListener(final View root, final Listener listener) {
        ViewTreeObserver.OnGlobalLayoutListener observer = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, below any measured height, so the first layout always reports.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // E.g. a root view 2000 px tall with a visible frame ending at 1200 gives 800. A
                // frame reaching past the root view's height clamps to 0.
                int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
                if (height != lastHeight) {
                    lastHeight = height;
                    // The focused view passed along is null when nothing under the root has focus.
                    listener.onHeightChanged(root.findFocus(), height);
                }
            }
        };
        observers.put(listener, observer);
        root.getViewTreeObserver().addOnGlobalLayoutListener(observer);
    }

    public static void removeListener(View root, Listener listener) {
        ViewTreeObserver.OnGlobalLayoutListener observer = observers.remove(listener);
        if (observer != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(observer);
        }
    }
}
