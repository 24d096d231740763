/*
 * Styles Android ProgressBars. It builds a three-layer progress drawable tagged with the platform
 * layer ids, and tints one layer by id, falling back by API level from per-layer tint, to the
 * bar's own tint lists, to a colour filter on the whole drawable. It sizes the bar either by
 * setting each layer's height, or by writing ProgressBar's private min and max height fields
 * through reflection and centring the layers with insets. The reflected fields are cached in
 * static fields shared by all bars.
 */
package com.dorrobex.ui.progress;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.dorrobex.drawable.corner.SolidColorDrawable;

import java.lang.reflect.Field;

/**
 * 帮助设置进度条
 */
public class ProgressTint {
    
    /**
     * Looked up lazily on the first setMinMaxHeight call. They stay null if the lookup fails, and
     * the lookup is then retried on the next call.
     */
    static Field maxHeightField;
    static Field minHeightField;
    /**
     * The layers are drawn in array order: background first, then progress, then secondary
     * progress on top. Each ClipDrawable reveals its colour from the left in proportion to its
     * level.
     */
    public static Drawable createLayerDrawable(int backgroundColor, int progressColor, int secondaryProgressColor) {
        SolidColorDrawable backgroundDrawable = new SolidColorDrawable(backgroundColor);
        SolidColorDrawable progress1 = new SolidColorDrawable(progressColor);
        ClipDrawable clipProgress = new ClipDrawable(progress1, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        SolidColorDrawable progress2 = new SolidColorDrawable(secondaryProgressColor);
        ClipDrawable clipSecondProgress = new ClipDrawable(progress2, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] layerDrawables = new Drawable[] {
                backgroundDrawable,
                clipProgress,
                clipSecondProgress
        };
        LayerDrawable drawable = new LayerDrawable(layerDrawables);
        // These ids let ProgressBar find the layers whose level it sets from progress, and let
        // setLayerTint find a layer by id.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        drawable.setId(2, android.R.id.secondaryProgress);

        return drawable;
    }

    /**
     * On API 23 and up the drawable is returned unchanged. Below that it is wrapped in a
     * version-specific wrapper unless it already implements TintAwareDrawable.
     */
    private static Drawable wrapDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable;
        } else if (Build.VERSION.SDK_INT >= 21) {
            return (drawable instanceof TintAwareDrawable) ? drawable : new LollipopTintDrawable(drawable);
        } else {
            return (drawable instanceof TintAwareDrawable) ? drawable : new PreLollipopTintDrawable(drawable);
        }
    }

    private static Drawable wrapForTintList(Drawable drawable, ColorStateList colorStateList) {
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable;
        } else if (Build.VERSION.SDK_INT >= 21) {
            return (drawable instanceof TintAwareDrawable) ? drawable : new LollipopTintDrawable(drawable);
        } else {
            return (drawable instanceof TintAwareDrawable) ? drawable : new PreLollipopTintDrawable(drawable);
        }
    }

    private static Drawable wrapForTintMode(Drawable drawable, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable;
        } else if (Build.VERSION.SDK_INT >= 21) {
            return (drawable instanceof TintAwareDrawable) ? drawable : new LollipopTintDrawable(drawable);
        } else {
            return (drawable instanceof TintAwareDrawable) ? drawable : new PreLollipopTintDrawable(drawable);
        }
    }

    /**
     * Looks up a declared, possibly private, ProgressBar field and makes it accessible. On any
     * failure it prints the stack trace and returns null.
     */
    private static Field findField(String name) {
        try {
            Field maxHeightField = ProgressBar.class.getDeclaredField(name);
            maxHeightField.setAccessible(true);
            return maxHeightField;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing on API 22 or lower, because LayerDrawable.setLayerHeight exists only from API
     * 23. It also does nothing when the progress drawable is not a LayerDrawable.
     */
    public static void setBarHeight(ProgressBar bar, int inset) {
        if (isLegacyApi()) {
            return;
        }

        Drawable drawable = bar.getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;

            for (int i = 0, N = layerDrawable.getNumberOfLayers(); i < N; i ++) {
                layerDrawable.setLayerHeight(i, inset);
            }
        }
    }

    /**
     * Tries the steps in order and stops at the first that applies: tint the matching layer of a
     * LayerDrawable; on API 21 and up, use the bar's own tint list for the three known ids;
     * otherwise put a colour filter on the whole drawable.
     */
    public static void setLayerTint(ProgressBar progressBar, int tintColor, int layerId) {
        Drawable drawable = progressBar.getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            Drawable progressDrawable = ((LayerDrawable) drawable).findDrawableByLayerId(layerId);
            if (progressDrawable != null) {
                if (isLollipopOrLater()) {
                    progressDrawable.setTintList(ColorStateList.valueOf(tintColor));
                    // With SRC_OVER an opaque tint colour is drawn over the layer, so the layer
                    // shows the tint colour.
                    progressDrawable.setTintMode(PorterDuff.Mode.SRC_OVER);
                } else {
                    progressDrawable = wrapDrawable(progressDrawable);
                    wrapForTintList(progressDrawable, ColorStateList.valueOf(tintColor));
                    wrapForTintMode(progressDrawable, PorterDuff.Mode.SRC_OVER);
                }
                return;
            }
        }
        // Reached when the drawable is not a LayerDrawable or has no layer with this id.
        if (isLollipopOrLater()) {
            if (layerId == android.R.id.background) {
                progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(tintColor));
                return;
            } else if (layerId == android.R.id.progress) {
                progressBar.setProgressTintList(ColorStateList.valueOf(tintColor));
                return;
            } else if (layerId == android.R.id.secondaryProgress) {
                progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(tintColor));
                return;
            }
        }
        drawable = progressBar.getProgressDrawable();
        // This filter colours the whole progress drawable, not just the requested part.
        drawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_OVER));
    }

    /**
     * The boxed inset is unboxed for the comparison with maxHeight. Any exception, including one
     * from a field whose lookup failed, is caught and printed.
     */
    private static void setMinMaxHeight(ProgressBar progressBar, Integer inset) {
        try {
            if (maxHeightField == null) {
                maxHeightField = findField("mMaxHeight");
            }
            if (minHeightField == null) {
                minHeightField = findField("mMinHeight");
            }
            int maxHeight = maxHeightField.getInt(progressBar);
            // Only the max field is compared, so when it already equals inset neither field is
            // written.
            if (inset == maxHeight) {
                return;
            }
            // Min and max are given the same value so the bar's allowed height collapses to
            // exactly inset.
            maxHeightField.set(progressBar, inset);
            minHeightField.set(progressBar, inset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Centres a band of progressHeight inside a bar of height inset, keeping the full width with 0
     * left and right insets. For example, inset 20 and progressHeight 6 give 7 on top and bottom,
     * leaving 6. Integer division rounds down, so 21 and 6 also give 7, leaving a band of 7.
     */
    public static void setBarHeightWithInset(ProgressBar progressBar, int inset, int progressHeight) {
        setMinMaxHeight(progressBar, inset);
        Drawable drawable = progressBar.getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int progressInset = (inset - progressHeight) / 2;
            for (int i = 0, N= layerDrawable.getNumberOfLayers(); i < N; i ++) {
                layerDrawable.setLayerInset(i, 0, progressInset, 0, progressInset);
            }
        }
    }

    /**
     * Covers API 22 and below, where setLayerHeight is unavailable.
     */
    public static boolean isLegacyApi() {
        return Build.VERSION.SDK_INT <= 22;
    }
}
