/*
 * Maps animation progress from 0 to 1 through one of several curves picked by an Easing value, and
 * turns string names into those values. getInterpolation reads the chosen value from a mutable
 * field on every call, so setEasing changes the curve for any animation already using the
 * instance.
 */
package com.dorrobex.swiper.anim;

import android.view.animation.LinearInterpolator;

public class EasingInterpolator extends LinearInterpolator
{
    private Easing easing;

    public enum Easing
    {
        /**
         * With strength 1.0 on every constant, getInterpolation takes the plain multiplication
         * branches rather than the Math.pow ones.
         */
        DEFAULT(1.0f), LINEAR(1.0f), EASE_IN_CUBIC(1.0f), EASE_OUT_CUBIC(1.0f), EASE_IN_OUT_CUBIC(1.0f);

        private final float strength;

        Easing(float strength)
        {
            this.strength = strength;
        }
    }

    public EasingInterpolator(Easing easing)
    {
        this.easing = easing;
    }

    public void setEasing(Easing easing)
    {
        this.easing = easing;
    }

    @Override
    public float getInterpolation(float input)
    {
        switch (easing)
        {
            case DEFAULT:
                // Quintic ease-out, (t - 1)^5 + 1: for t = 0.5, (-0.5)^5 = -0.03125, giving
                // 0.96875, so most of the motion happens early.
                return ((input -= 1.0f) * input * input * input * input + 1.0f);
            case LINEAR:
                return input;
            case EASE_IN_CUBIC:
                if(easing.strength == 1.0f){
                    return input * input;
                }else{
                    return (float) Math.pow(input, 2.0f * easing.strength);
                }
            case EASE_OUT_CUBIC:
                if (easing.strength == 1.0f)
                {
                    return (1.0f - (1.0f - input) * (1.0f - input));
                }else
                {
                    return (float)(1.0f - Math.pow((1.0f - input), 2 * easing.strength));
                }
            case EASE_IN_OUT_CUBIC:
                // Half a cosine wave shifted to run from 0 to 1: t = 0 gives cos(pi)/2 + 0.5 = 0,
                // t = 0.5 gives cos(1.5 pi)/2 + 0.5 = 0.5, and t = 1 gives cos(2 pi)/2 + 0.5 = 1.
                return (float)(Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
        }
        return input;
    }

    /**
     * Unknown names fall to DEFAULT, while a null name throws NullPointerException from the string
     * switch.
     */
    public static final Easing parseEasing(String name)
    {
        switch (name) {
            case "easeOutCubic":
                return EasingInterpolator.Easing.EASE_OUT_CUBIC;
            case "easeInCubic":
                return EasingInterpolator.Easing.EASE_IN_CUBIC;
            case "linear":
                return EasingInterpolator.Easing.LINEAR;
            case "easeInOutCubic":
                return EasingInterpolator.Easing.EASE_IN_OUT_CUBIC;
            default:
                return EasingInterpolator.Easing.DEFAULT;
        }
    }

}
