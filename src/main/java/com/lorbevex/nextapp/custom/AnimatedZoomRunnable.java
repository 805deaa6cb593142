package com.lorbevex.nextapp.custom;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animates a ClipImageView from one scale to another about a fixed point over 200 ms, one step
 * per animation frame.
 */
class AnimatedZoomRunnable implements Runnable {

    private static final long DURATION = 200;
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final ClipImageView view;
    private final float fromScale;
    private final float toScale;
    private final float focusX;
    private final float focusY;
    private final long startTime;

    AnimatedZoomRunnable(ClipImageView view, float fromScale, float toScale, float focusX, float focusY) {
        this.view = view;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) DURATION);
        float target = fromScale + (toScale - fromScale) * INTERPOLATOR.getInterpolation(t);
        float factor = target / view.getScale();
        view.imageMatrix.postScale(factor, factor, focusX, focusY);
        view.updateImageMatrix();
        if (t < 1f) {
            view.postOnAnimation(this);
        }
    }
}
