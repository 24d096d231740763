package com.dorrobex.core.component.drawable.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import java.util.LinkedHashMap;
import java.util.Map;

// The background of a check box or radio button: a drawable for each state (android.R.attr.state_*).
public class CornerDrawable extends Drawable {
    private final int type;
    private final Map<Integer, Drawable> states = new LinkedHashMap<>();

    public CornerDrawable(int type) {
        this.type = type;
    }

    public CornerDrawable withStateDrawable(int state, Drawable drawable) {
        CornerDrawable copy = new CornerDrawable(type);
        copy.states.putAll(states);
        copy.states.put(state, drawable);
        return copy;
    }

    public Drawable getStateDrawable(int state) {
        return states.get(state);
    }

    private Drawable current() {
        for (Map.Entry<Integer, Drawable> entry : states.entrySet()) {
            if (StateSet.stateSetMatches(new int[]{entry.getKey()}, getState())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = current();
        if (drawable != null) {
            drawable.setBounds(getBounds());
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
