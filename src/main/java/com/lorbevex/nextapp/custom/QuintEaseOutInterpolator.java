/*
 * Ease-out curve 1 + (t - 1)^5, which rises fast and flattens at the end. Input 0 maps to 0, 1
 * maps to 1 and 0.5 maps to about 0.969.
 */
package com.lorbevex.nextapp.custom;

import android.view.animation.Interpolator;

class QuintEaseOutInterpolator implements Interpolator {

    QuintEaseOutInterpolator() {

    }

    @Override
    public float getInterpolation(float input) {
        --input;
        return 1.0f + input * (input * input * input * input);
    }
}
