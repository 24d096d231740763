package com.evdavex.core.layout;

import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.header.BarLayout;

/** The common layout params, plus those of the navigation bar's layout. */
public class LayoutUtils extends com.evdavex.common.layout.LayoutUtils {

    public static BarLayout.BarLayoutParams createBarLayoutParams() {
        // Fills the parent both ways.
        return new BarLayout.BarLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
