package com.lorbevex.nextapp.imagescan;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns single-finger touches into drags (once past the touch slop) and a fling when the finger
 * leaves fast enough, and hands them to the GestureCallback. Subclasses add pinch scaling.
 */
class TouchDetectorBase {

    GestureCallback callback;

    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TouchDetectorBase(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    public boolean isScaling() {
        return false;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** The mean position of the pointers staying down, so lifting one finger of a pinch does not jump. */
    private float getActiveX(MotionEvent event) {
        float sum = 0;
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            sum += event.getX(i);
        }
        return sum / (skip < 0 ? count : count - 1);
    }

    private float getActiveY(MotionEvent event) {
        float sum = 0;
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            sum += event.getY(i);
        }
        return sum / (skip < 0 ? count : count - 1);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            lastX = getActiveX(event);
            lastY = getActiveY(event);
            dragging = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            // The pointer set changed; restart from the new mean so no jump is reported.
            lastX = getActiveX(event);
            lastY = getActiveY(event);
            break;
        case MotionEvent.ACTION_MOVE: {
            float x = getActiveX(event);
            float y = getActiveY(event);
            float dx = x - lastX;
            float dy = y - lastY;
            if (!dragging) {
                dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
            }
            if (dragging) {
                if (!isScaling() && callback != null) {
                    callback.onDrag(dx, dy);
                }
                lastX = x;
                lastY = y;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging && velocityTracker != null) {
                lastX = getActiveX(event);
                lastY = getActiveY(event);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                float vy = velocityTracker.getYVelocity();
                if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity && callback != null) {
                    callback.onFling(lastX, lastY, -vx, -vy);
                }
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        }
        return true;
    }
}
