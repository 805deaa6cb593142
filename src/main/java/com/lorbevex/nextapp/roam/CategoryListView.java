/*
 * Lets the list be dragged past its first or last item at half the finger's distance, then springs
 * it back once the finger lifts. onTouchEvent records the start Y on press and tracks the offset
 * while moving. On release it posts itself as a Runnable, and run repeats with a growing step
 * until the offset reaches or crosses zero, then clears all tracking state.
 */
package com.lorbevex.nextapp.roam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CategoryListView extends ListView implements Runnable {

	/**
	 * Zero means no drag is being tracked; the down and move handlers test it as that marker.
	 */
	private float touchStartY = 0.0F;
	private int scrollOffset = 0;
	private int scrollStep = 10;
	private boolean returning = false;

	public CategoryListView(Context context) {
		super(context);
	}

	public CategoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if ((touchStartY == 0.0F) && (scrollOffset == 0)) {
				touchStartY = ev.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrollOffset != 0) {
				scrollStep = 1;
				// Records which side the list sits on, so run knows when the offset has passed
				// zero.
				returning = scrollOffset >= 0;
				post(this);
				return true;
			}
			touchStartY = 0.0F;
			scrollOffset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchStartY != 0.0F) {
				// Positive when the finger moves up, negative when it moves down.
				scrollOffset = (int) (touchStartY - ev.getY());
				// Overscroll past the top or bottom end of the list
				if (((scrollOffset < 0) && (getFirstVisiblePosition() == 0)
						&& (getChildAt(0).getTop() == 0))
						|| ((scrollOffset > 0) && (getLastVisiblePosition() == (getCount() - 1)))) {
					// Halving gives resistance: a 60-pixel drag moves the content 30 pixels.
					scrollOffset /= 2;
					scrollTo(0, scrollOffset);
					return true;
				}
			}
			scrollOffset = 0;
		}
		return super.onTouchEvent(ev);
	}

	// Springs the list back to its resting position with a growing step
	@Override
	public void run() {
		// Trace from offset 10: steps 1, 2, 3 and 4 give 9, 7, 4 and 0, and the stop test below
		// ends it at 0.
		scrollOffset += ((scrollOffset > 0) ? -scrollStep : scrollStep);

		scrollTo(0, scrollOffset);

		if (((returning) && (scrollOffset <= 0))
				|| ((!returning) && (scrollOffset >= 0))) {
			scrollTo(0, 0);
			scrollOffset = 0;
			touchStartY = 0.0F;
		} else {
			scrollStep += 1;
			postDelayed(this, 10L);
		}
	}

}
