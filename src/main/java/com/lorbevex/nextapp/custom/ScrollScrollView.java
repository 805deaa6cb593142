/*
 * Sets the static MyScrollView.interceptEnabled flag on every touch except cancel, outside and up,
 * based on the scroll offset: true at the top, where scrollY is 0, or while MyScrollView.atBottom
 * is false, and false when scrolled down with atBottom true. The event then goes to ScrollView
 * unchanged.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollScrollView extends ScrollView {

	public ScrollScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollScrollView(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP: 
			break;
		default:
            if (getScrollY() > 0) {
            	if (!MyScrollView.atBottom) {
            		MyScrollView.interceptEnabled = true;
        		} else {
        			MyScrollView.interceptEnabled = false;
        		}
            } else {
            	MyScrollView.interceptEnabled = true;
            }
			break;
		}

		return super.onTouchEvent(event);
	}
	
}
