/*
 * Keeps, for each view, one optional script style per entry of STATES. When setState reports that
 * a state turned on, it applies the matching style through a new AttributeStyler. Turning a state
 * off applies nothing. The weak map holds views weakly, so their styles do not keep them alive.
 */
package com.dorrobex.core.style.state;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.layout.style.AttributeStyler;

import java.util.Map;
import java.util.WeakHashMap;

// Per-state styles of a view (an index into STATES), applied when the view enters that state.
public class ViewStateSetter {
    /**
     * The third entry is negated and stands for the view not being enabled; setState matches state
     * against these exact values.
     */
    static final int[] STATES = {android.R.attr.state_pressed, android.R.attr.state_focused, -android.R.attr.state_enabled};
    private static final Map<View, ScriptObject[]> styles = new WeakHashMap<>();

    public static void setIndexStyle(View view, int index, ScriptObject style) {
        ScriptObject[] viewStyles = styles.get(view);
        if (viewStyles == null) {
            // The array is made on first use and sized to STATES, so index must be 0 to 2 or the
            // store throws.
            viewStyles = new ScriptObject[STATES.length];
            styles.put(view, viewStyles);
        }
        viewStyles[index] = style;
    }

    public static void setState(AppContext context, View view, boolean on, int state) {
        ScriptObject[] viewStyles = styles.get(view);
        // Checking on and the stored array in the loop condition ends the loop at once for an off
        // state or an unstyled view.
        for (int i = 0; on && viewStyles != null && i < STATES.length; i++) {
            if (STATES[i] == state && viewStyles[i] != null) {
                new AttributeStyler(context).apply(view, viewStyles[i]);
            }
        }
    }

    public static void setEnabledFlag(AppContext context, View view, boolean on, int state) {
        setState(context, view, on, state);
    }
}
