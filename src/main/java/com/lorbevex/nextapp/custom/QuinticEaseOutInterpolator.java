/*
 * Computes (t-1)^5+1, so motion starts fast and then settles: 0 gives 0, 0.5 gives 0.96875 and 1
 * gives 1.
 */
package com.lorbevex.nextapp.custom;

import android.view.animation.Interpolator;

/**
 * A quintic ease out interpolator
 */
class QuinticEaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (input = input - 1) * input * input * input * input + 1;
    }

}
