/*
 * Sets the static MyScrollView.interceptEnabled flag on every touch except cancel, outside and up,
 * then lets ListView handle the event as usual. The flag is true when the list is empty, when the
 * first child's top is above -30 px, or when MyScrollView.atBottom is false. It is false when the
 * list is scrolled further than that with atBottom true, or when reading the first child throws.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollListView extends ListView {

	public ScrollListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListView(Context context) {
		super(context);
	}
	
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		return super.dispatchTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			break;
		default:
            if (this.getCount() > 0) {
            	try {
            		if (this.getChildAt(0).getTop() > -30) {
            			MyScrollView.interceptEnabled = true;
            		} else {
            			if (!MyScrollView.atBottom) {
            				MyScrollView.interceptEnabled = true;
            			} else {
            				MyScrollView.interceptEnabled = false;
            			}
            		}
            	} catch (Exception e) {
                	MyScrollView.interceptEnabled = false;
					e.printStackTrace();
				}
            } else {
            	MyScrollView.interceptEnabled = true;
            }
			break;
		}

		return super.onTouchEvent(event);
	}

}
