/*
 * Lets subclasses handle only an animation's end. The framework callback is final and forwards to
 * the no-argument method, and the start and repeat callbacks do nothing.
 */
package com.evdavex.app.widget.actionsheet;

import android.view.animation.Animation;

abstract class AnimationEndListener implements Animation.AnimationListener {

    public abstract void onAnimationEnd();

    @Override
    public final void onAnimationEnd(Animation animation) {
        onAnimationEnd();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
