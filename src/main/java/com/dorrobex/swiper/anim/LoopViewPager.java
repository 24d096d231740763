/*
 * Lets a LoopAdapter present its pages as a repeating strip, translating between the virtual
 * positions the base pager scrolls through and the real positions callers see. setAdapter
 * registers a data observer that recentres the current item whenever the adapter's count changes.
 * Listeners added from outside are kept in a private list and fed by one internal listener, which
 * converts positions to real ones before passing them on. setCurrentItem and getCurrentItem are
 * overridden so outside code deals only in real positions while the base class keeps virtual ones.
 */
package com.dorrobex.swiper.anim;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import com.evdavex.compat.widget.pager.BasePagerAdapter;
import com.evdavex.compat.widget.pager.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPager extends BaseViewPager
{
    private LoopAdapter adapter;

    /**
     * Adapter count seen at the last recentring, 0 until the first one.
     */
    private int lastCount = 0;

    /**
     * Created on the first addOnPageChangeListener call; null means no outside listeners.
     */
    private List<BaseViewPager.OnPageChangeListener> listeners;

    private boolean loopEnabled;

    private DataSetObserver dataObserver = new DataSetObserver()
    {
        @Override public void onChanged()
        {
            syncPosition();
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Calls the base method directly because this class's own addOnPageChangeListener stores
        // listeners in its list instead.
        super.addOnPageChangeListener(pageListener);
    }

    /**
     * Recentres only when the count differs from lastCount, so repeated notifications with the
     * same count do nothing. Example: with lastCount 0 and a real count of 5, the item jumps
     * without animation to 2.
     */
    private void syncPosition()
    {
        if(adapter == null || !isLoopEnabled()) return;
        int current = adapter.getCount();
        if(current != lastCount){
            int pos;
            if(lastCount == 0){
                pos = (adapter.getRealCount()/2);
            }else{
                // Keeps the offset within the old cycle: current item 13 with lastCount 10 and
                // real count 5 gives 2 + 3 = 5.
                pos = (adapter.getRealCount()/2) + (super.getCurrentItem() % lastCount);
            }
            super.setCurrentItem(pos, false);
            lastCount = current;
        }
    }

    @Override public final void setAdapter(BasePagerAdapter adapter)
    {
        // Other adapter types skip observer registration and loop setup.
        if (adapter instanceof LoopAdapter) {
            if (this.adapter != null)
                this.adapter.unregisterObserver(dataObserver);
            this.adapter = (LoopAdapter) adapter;
            if (this.adapter != null) {
                if (isLoopEnabled()) {
                    // Only an enabled state is pushed, so the adapter keeps its own setting when
                    // looping is off here.
                    this.adapter.setLoopEnabled(isLoopEnabled());
                }
                this.adapter.registerObserver(dataObserver);
            }
            // syncPosition runs after the base adapter is set, so the jump to the middle acts on
            // the new pages.
            super.setAdapter(adapter);
            syncPosition();
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override public final void addOnPageChangeListener(BaseViewPager.OnPageChangeListener listener)
    {
        if(listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    @Override public final void setCurrentItem(int position, boolean smoothScroll){ super.setCurrentItem(toVirtualPosition(position), smoothScroll); }

    private BaseViewPager.OnPageChangeListener pageListener = new BaseViewPager.OnPageChangeListener() {
        @Override public void onPageScrollStateChanged(int state)
        {
            if (listeners != null) {
                for (int i = 0, z = listeners.size(); i < z; i++) {
                    BaseViewPager.OnPageChangeListener listener = listeners.get(i);
                    if (listener != null)
                        listener.onPageScrollStateChanged(state);
                }
            }
        }

        @Override public void onPageScrolled(int offset, float offsetPercent, int offsetPixels)
        {
            if (listeners != null) {
                // Only the position is converted; the offset fraction and pixels are passed on as
                // received.
                int position = toRealPosition(offset);
                for (int i = 0, z = listeners.size(); i < z; i++) {
                    BaseViewPager.OnPageChangeListener listener = listeners.get(i);
                    if (listener != null)
                        listener.onPageScrolled(position, offsetPercent, offsetPixels);

                }
            }
        }

        @Override public void onPageSelected(int position)
        {
            if (listeners != null) {
                position = toRealPosition(position);
                for (int i = 0, z = listeners.size(); i < z; i++) {
                    BaseViewPager.OnPageChangeListener listener = listeners.get(i);
                    if (listener != null)
                        listener.onPageSelected(position);
                }
            }
        }

    };

    @Override public final void removeOnPageChangeListener(BaseViewPager.OnPageChangeListener listener)
    {
        if (listeners != null)
            listeners.remove(listener);
    }

    /**
     * Advances one virtual page with animation, or goes to 0 once the next index reaches the real
     * count; with one or no real pages it does nothing.
     */
    public final void moveToNext()
    {
        int total = getPagerAdapter().getRealCount();
        if(total <= 1) return;
        int pos = super.getCurrentItem() + 1;
        super.setCurrentItem(pos >= total ? 0 : pos);
    }

    @Override public final void setCurrentItem(int position){ super.setCurrentItem(toVirtualPosition(position)); }

    @Override public final int getCurrentItem(){ return toRealPosition(super.getCurrentItem()); }

    public final int toRealPosition(int position)
    {
        LoopAdapter adapter = this.adapter;
        return (adapter != null) ? adapter.toRealPosition(position) : position;
    }

    /**
     * Moves from the current virtual item by the signed real distance to the target, wrapped by
     * the adapter count. Example: count 10, current virtual 12 showing real 2, target 4 gives
     * distance 2 and returns 14. When that distance exceeds the offscreen limit, the limit is
     * first raised to the full count.
     */
    public int toVirtualPosition(int expectedPosition)
    {
        LoopAdapter adapter = this.adapter;
        if(adapter != null && isLoopEnabled()){
            int z = adapter.getCount();
            if(z > 0){
                int current = super.getCurrentItem();
                int currentExpected = toRealPosition(current);
                int prevDistance;
                if(expectedPosition > currentExpected){
                    prevDistance = (expectedPosition - currentExpected) % z;
                }else{
                    prevDistance =  - ((currentExpected - expectedPosition) % z);
                }
                int limit = super.getOffscreenPageLimit();
                if(Math.abs(prevDistance) > limit && limit != z) setOffscreenPageLimit(z);
                return current + prevDistance;
            }
        }
        return expectedPosition;
    }

    /**
     * Only a real change is stored and forwarded to the adapter.
     */
    public final void setLoopEnabled(boolean enabled)
    {
        if(loopEnabled != enabled){
            this.loopEnabled = enabled;
            LoopAdapter adapter = this.adapter;
            if(adapter != null){
                adapter.setLoopEnabled(enabled);
            }
        }
    }

    public final boolean isLoopEnabled(){ return loopEnabled; }
}
