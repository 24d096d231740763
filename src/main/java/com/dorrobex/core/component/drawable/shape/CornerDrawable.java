package com.dorrobex.core.component.drawable.shape;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.util.StateSet;

import java.util.LinkedHashMap;
import java.util.Map;

// The background of a check box or radio button: a drawable for each state (android.R.attr.state_*).
public class CornerDrawable extends DrawableWrapper {
    private final int type;
    private final Map<Integer, Drawable> states = new LinkedHashMap<>();

    public CornerDrawable(int type) {
        super(null);
        this.type = type;
    }

    public CornerDrawable withStateDrawable(int state, Drawable drawable) {
        // This drawable is never changed. The copy keeps the type and the map's order, and a state
        // that is put again gets the new drawable but keeps its first position.
        CornerDrawable copy = new CornerDrawable(type);
        copy.states.putAll(states);
        copy.states.put(state, drawable);
        return copy;
    }

    public Drawable getStateDrawable(int state) {
        return states.get(state);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    // shows the drawable of the first state the view is in
    @Override
    protected boolean onStateChange(int[] state) {
        Drawable current = null;
        // The LinkedHashMap iterates in insertion order, so when several states match, the one
        // added first wins.
        for (Map.Entry<Integer, Drawable> entry : states.entrySet()) {
            if (StateSet.stateSetMatches(new int[]{entry.getKey()}, state)) {
                current = entry.getValue();
                break;
            }
        }
        // If no state matches, the wrapped drawable becomes null and nothing is drawn.
        setDrawable(current);
        // Always reports a change, so every state change redraws.
        return true;
    }
}
