/*
 * Maps animation progress onto a half cosine wave. The wave rises smoothly from 0 to 1 over the
 * first amplitude fraction of each cycle, then holds at 1.
 */
package com.lorbevex.nextapp.jump;

import android.animation.TimeInterpolator;

class CosineInterpolator implements TimeInterpolator {
	final JumpingBeansSpan actualOwner;
    private float amplitude;

    public CosineInterpolator(JumpingBeansSpan owner, float amplitude) {
		actualOwner = owner;
        // Stored as an absolute value, so a negative argument still gives a forward ramp.
        this.amplitude = Math.abs(amplitude);
    }

    @Override
    public float getInterpolation(float input) {
        // Example with amplitude 0.5: input 0 gives 0, input 0.25 gives 0.5, and input 0.5 gives
        // 1. Any later input returns 1, so the value rests for the rest of the cycle.
        if(input <= amplitude)
        {
            float result = (float)((1D / 2D) * Math.cos(3.1415926535897931D * (1.0F + input / amplitude))) + 0.5F;
            return result;
        } else
        {
            return 1.0F;
        }
    }
}
