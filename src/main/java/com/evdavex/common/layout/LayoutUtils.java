/*
 * Static factories for width-by-height layout params of the plain ViewGroup, LinearLayout,
 * RelativeLayout and FrameLayout kinds. createParams, createLinearParams and createRelativeParams
 * only delegate to viewGroupParams, linearParams and relativeParams, so each pair gives the same
 * params.
 */
package com.evdavex.common.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutUtils {

    /**
     * Width and height accept pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants; a fresh
     * object is returned on every call.
     */
    public static ViewGroup.LayoutParams viewGroupParams(int width, int height) {
        return new ViewGroup.LayoutParams(width, height);
    }

    public static ViewGroup.LayoutParams createParams(int width, int height) {
        return viewGroupParams(width, height);
    }

    public static ViewGroup.LayoutParams matchParentParams() {
        return viewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return linearParams(width, height);
    }

    public static RelativeLayout.LayoutParams relativeParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height) {
        return relativeParams(width, height);
    }

    public static FrameLayout.LayoutParams createFrameParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Both dimensions are MATCH_PARENT, as in matchParentParams, but typed for a FrameLayout
     * parent.
     */
    public static FrameLayout.LayoutParams createFrameParams() {
        return createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
