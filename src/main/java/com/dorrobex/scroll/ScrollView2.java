/*
 * Frame layout whose initial x, y and scale are applied at once as view translation and scale. The
 * remaining setters store the drag, inertia and animation options in fields.
 */
package com.dorrobex.scroll;

import android.content.Context;
import android.widget.FrameLayout;

// the <movable-view>: its x/y and scale-value place it; the drag options are kept for a drag no one writes here
public class ScrollView2 extends FrameLayout {

    private int direction = 3;
    private boolean inertia;
    private boolean outOfBounds;
    private int damping = 20;
    private int friction = 2;
    private boolean scaleEnabled;
    /**
     * Scale bounds default to 0.5 and 10, and setScaleValue clamps into them, so set the bounds
     * before the value.
     */
    private float scaleMin = 0.5f;
    private float scaleMax = 10f;
    private boolean animationEnabled = true;

    public ScrollView2(Context context) {
        super(context);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInertia(boolean inertia) {
        this.inertia = inertia;
    }

    public void setOutOfBounds(boolean outOfBounds) {
        this.outOfBounds = outOfBounds;
    }

    /**
     * Applied as translation, so it moves the drawn view without changing its layout position.
     */
    public void setInitialX(int x) {
        setTranslationX(x);
    }

    public void setInitialY(int y) {
        setTranslationY(y);
    }

    public void setDamping(int damping) {
        this.damping = damping;
    }

    public void setFriction(int friction) {
        this.friction = friction;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setScaleMin(float scaleMin) {
        this.scaleMin = scaleMin;
    }

    public void setScaleMax(float scaleMax) {
        this.scaleMax = scaleMax;
    }

    public void setScaleValue(float value) {
        // Example: with the defaults, 20 becomes 10 and 0.2 becomes 0.5. If scaleMin exceeds
        // scaleMax, scaleMin wins.
        float scale = Math.max(scaleMin, Math.min(scaleMax, value));
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}
