/*
 * Adds pinch-scale detection on top of TouchDetectorBase. Each touch event goes to a platform
 * ScaleGestureDetector before the base class sees it. isScaling reports whether a pinch is under
 * way.
 */
package com.lorbevex.nextapp.imagescan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleGestureHelper extends TouchDetectorBase {
	/**
	 * Built with this helper as its argument and handed to the detector in the constructor.
	 */
	private final ScaleGestureListener scaleListener = new ScaleGestureListener(
			this);
	private final ScaleGestureDetector scaleDetector;

	public ScaleGestureHelper(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored; the caller gets the base class result.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
