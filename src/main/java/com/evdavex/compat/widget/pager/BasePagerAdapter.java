/*
 * Keeps a DataSetObservable, so notifyDataSetChanged reaches every registered observer, such as a
 * pager rebuilding its page. Subclasses supply the page count and build the page views.
 */
package com.evdavex.compat.widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

// Makes a BaseViewPager's pages and tells its observers when they change.
public abstract class BasePagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * Defaults to getCount; a subclass may report a different underlying count here.
     */
    public int getRealCount() {
        return getCount();
    }

    public int getItemPosition(Object object) {
        // Returns -1 for any object unless a subclass overrides it.
        return -1;
    }

    /**
     * BaseViewPager passes null as view and asks for a fresh page every time it shows one.
     */
    public abstract View instantiateItem(ViewGroup container, View view, int position);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
