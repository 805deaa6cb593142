package com.lorbevex.nextapp.imagescan;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step of the ScaleGestureDetector to the helper's GestureCallback.
 */
class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureHelper helper;

    ScaleGestureListener(ScaleGestureHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        if (helper.callback != null) {
            helper.callback.onScale(factor, detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
