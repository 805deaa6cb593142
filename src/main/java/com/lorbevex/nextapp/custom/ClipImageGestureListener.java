/*
 * Turns raw touches on a ClipImageView into panning, pinch zoom and double-tap zoom by editing the
 * view's imageMatrix and then calling updateImageMatrix. handleTouch is the entry point: the
 * gesture detector sees each event first, and only events it does not consume reach the scale
 * detector and the drag tracking. Drag tracking follows the average point of all fingers, so
 * panning keeps working when fingers are added or lifted. Both kinds of zoom pivot on the view's
 * center.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class ClipImageGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ClipImageView view;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private final float touchSlop;
	private VelocityTracker velocityTracker;
	private boolean dragging;
	private float lastFocusX;
	private float lastFocusY;
	private float lastPointerCount;

	public ClipImageGestureListener(ClipImageView view, Context context) {
		this.view = view;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setOnDoubleTapListener(this);
	}

	public boolean handleTouch(MotionEvent motionevent) {
		if (!gestureDetector.onTouchEvent(motionevent)) {
			scaleDetector.onTouchEvent(motionevent);
			int pointerCount = motionevent.getPointerCount();
			float sumX = 0.0F;
			float sumY = 0.0F;
			for (int i = 0; i < pointerCount; i++) {
				sumX += motionevent.getX(i);
				sumY += motionevent.getY(i);
			}

			// Average of all pointers: fingers at (100,200) and (300,400) give a focus of
			// (200,300).
			float focusX = sumX / (float) pointerCount;
			float focusY = sumY / (float) pointerCount;
			// A change in finger count makes the average point jump, so the baseline is reset here
			// to keep that jump from being read as a drag.
			if (pointerCount != lastPointerCount) {
				dragging = false;
				if (velocityTracker != null) {
					velocityTracker.clear();
				}
				lastFocusX = focusX;
				lastFocusY = focusY;
			}
			lastPointerCount = pointerCount;
			switch (motionevent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}
				velocityTracker.addMovement(motionevent);
				lastFocusX = focusX;
				lastFocusY = focusY;
				dragging = false;
				return true;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Zero always differs from the next event's pointer count, so that event's focus
				// becomes a fresh baseline.
				lastPointerCount = 0.0F;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				return true;

			case MotionEvent.ACTION_MOVE:
				float dx = focusX - lastFocusX;
				float dy = focusY - lastFocusY;
				if (!dragging) {
					// Dragging starts once the focus has moved at least touchSlop from the
					// baseline: dx 3 and dy 4 give a distance of 5.
					dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}
				if (dragging) {
					if (view.getDrawable() != null) {
						view.imageMatrix.postTranslate(dx, dy);
						view.updateImageMatrix();
					}
					lastFocusX = focusX;
					lastFocusY = focusY;
					if (velocityTracker != null)
						velocityTracker.addMovement(motionevent);
				}
				break;
			}
			return true;
		}

		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionevent) {
		try {
			float scale = view.getScale();
			float x = view.getWidth() / 2;
			float y = view.getHeight() / 2;
			// Cycles through zoom levels: below midScale it zooms to midScale, from midScale up to
			// below maxScale it zooms to maxScale, and at or above maxScale it returns to
			// minScale.
			if (scale < view.midScale) {
				view.post(new AnimatedZoomRunnable(view, scale, view.midScale, x, y));
			} else if (scale < view.midScale || scale >= view.maxScale) {
				view.post(new AnimatedZoomRunnable(view, scale, view.minScale, x, y));
			} else {
				view.post(new AnimatedZoomRunnable(view, scale, view.maxScale, x, y));
			}
		} catch (Exception e) {
		}

		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		float scale = view.getScale();
		float scaleFactor = scaleGestureDetector.getScaleFactor();
		if (view.getDrawable() != null) {
			// Scales only while there is room in the pinch direction, then clamps the factor: at
			// scale 2.8 with maxScale 3, a factor of 1.2 becomes 3/2.8, about 1.07.
			if ((scale < view.maxScale && scaleFactor > 1.0F) || (scale > view.minScale && scaleFactor < 1.0F)) {
				if (scaleFactor * scale < view.minScale) {
					scaleFactor = view.minScale / scale;
				}
				if (scaleFactor * scale > view.maxScale) {
					scaleFactor = view.maxScale / scale;
				}
				view.imageMatrix.postScale(scaleFactor, scaleFactor, view.getWidth() / 2, view.getHeight() / 2);
				view.updateImageMatrix();
			}
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
	}
}
