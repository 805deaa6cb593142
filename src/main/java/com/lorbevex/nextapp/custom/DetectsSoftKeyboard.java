package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that tells its listener when the soft keyboard opens or closes. With the window in
 * adjustResize mode the layout shrinks when the keyboard comes up and grows back when it goes; a
 * height change of more than 100 dp counts as the keyboard.
 */
public class DetectsSoftKeyboard extends LinearLayout {

    private static final int KEYBOARD_MIN_DP = 100;

    private OnToggleListener listener;

    public DetectsSoftKeyboard(Context context) {
        super(context);
    }

    public DetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw || listener == null) {
            return;
        }
        float threshold = KEYBOARD_MIN_DP * getResources().getDisplayMetrics().density;
        if (oldh - h > threshold) {
            listener.onToggle(true);
        } else if (h - oldh > threshold) {
            listener.onToggle(false);
        }
    }
}
