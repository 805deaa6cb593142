package com.lorbevex.nextapp.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a letter index (FastScroller) drawn over its right edge. Touching the index jumps
 * to that section; a fling reveals the index (FlingListener). Subclasses choose the index's look in
 * createScroller, which runs from the constructor.
 */
public class ContactListView extends ListView {

	protected FastScroller scroller;
	/** With autoHide the index shows only while the list is flung or the index is touched. */
	protected boolean autoHide = false;
	private GestureDetector gestureDetector;

	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createScroller(context);
		gestureDetector = new GestureDetector(context, new FlingListener(this));
	}

	/** Makes the index with its default look. */
	public void createScroller(Context context) {
		scroller = new FastScroller(context, this);
		scroller.setAutoHide(autoHide);
		if (autoHide) {
			scroller.hide();
		} else {
			scroller.show();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (scroller != null) {
			scroller.setAdapter(adapter);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (scroller != null) {
			scroller.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scroller != null && scroller.onTouchEvent(ev)) {
			return true;
		}
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch that starts on the index belongs to the index, not to a row.
		if (scroller != null && scroller.contains(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scroller != null) {
			scroller.onSizeChanged(w, h);
		}
	}
}
