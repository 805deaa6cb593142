package com.lorbevex.nextapp.custom;

import android.view.MotionEvent;

/**
 * Sees the touch events that reach a view, without taking part in their handling.
 */
public interface TouchEventListener {

    void onTouchEvent(MotionEvent event);
}
