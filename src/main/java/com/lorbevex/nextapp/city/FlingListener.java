/*
 * Gesture listener that shows the list's scroller on every fling, then returns the default result,
 * which SimpleOnGestureListener gives as false, leaving the fling unconsumed.
 */
package com.lorbevex.nextapp.city;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener
{
    final ContactListView listView;

    @Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
    	listView.scroller.show();
        return super.onFling(motionevent, motionevent1, f, f1);
    }

    FlingListener(ContactListView contactlistview)
    {
        super();
        listView = contactlistview;
    }
}
