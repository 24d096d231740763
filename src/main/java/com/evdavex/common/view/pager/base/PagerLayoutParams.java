/*
 * Layout params that always fill the parent in both width and height.
 */
package com.evdavex.common.view.pager.base;

import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams {

    public PagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }
}
