/*
 * A vertical scroll view that measures its scroll against a header height, the screen width by
 * default, and decides on each move event whether to take touches from its children. The three
 * public static flags are shared by every instance and reset by each constructor. Setting
 * interceptEnabled to false from outside turns interception off entirely.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lorbevex.nextapp.util.Logger;

public class MyScrollView extends ScrollView {

	public static boolean touchEfficient = true;
	public static boolean interceptEnabled;
	public static boolean atBottom = false;
	private int headerHeight = 0;

	public MyScrollView(Context context) {
		super(context);
		headerHeight = context.getResources().getDisplayMetrics().widthPixels;
		touchEfficient = true;
		interceptEnabled = true;
		atBottom = false;
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = context.getResources().getDisplayMetrics().widthPixels;
		touchEfficient = true;
		interceptEnabled = true;
		atBottom = false;
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerHeight = context.getResources().getDisplayMetrics().widthPixels;
		touchEfficient = true;
		interceptEnabled = true;
		atBottom = false;
	}

	private float touchStartY;

	public void setHeaderHeight(int height) {
		headerHeight = height;
	}

	/**
	 * Returning 0 stops the view from scrolling by itself to bring a focused or requested child
	 * rectangle on screen.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	/**
	 * For example, a header of 1080 and scrollY 540 give 1 - 0.5 = 0.5. scrollY 0 gives 1, and
	 * scrolling beyond the header gives a negative value, since only the top is capped.
	 */
	public float getScrollPecent() {
		float pecent = 1 - ((float) getScrollY() / (float) headerHeight);
		return pecent > 1 ? 1 : pecent;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The comparison is exact equality, so a scroll one pixel short of headerHeight does not
		// count.
		atBottom = getScrollY() == headerHeight;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// once scrolled past the header, only a downward drag is intercepted
			if (atBottom) {
				if (touchStartY < ev.getY()) {
					touchEfficient = true;
				} else {
					touchEfficient = false;
				}
			} else {
				touchEfficient = true;
			}
			Logger.debug("MyScrollView", "bTouchEfficent = " + touchEfficient
					+ ", Y = " + touchStartY + ",action "
					+ "ACTION_MOVE ev.getY() = " + ev.getY());
			break;
		case MotionEvent.ACTION_DOWN:
			touchStartY = ev.getY();
			Logger.debug("MyScrollView", "bTouchEfficent = " + touchEfficient
					+ ", Y = " + touchStartY + ",action " + "ACTION_DOWN");
			break;
		default:
			// Other actions, such as up or cancel, also reset the start point.
			touchStartY = ev.getY();
			Logger.debug("MyScrollView", " ev.getAction() = " + ev.getAction());
		}

		// When interception is disabled this always returns false. Otherwise a move judged not
		// efficient returns false, and an efficient one defers to ScrollView's own decision.
		return interceptEnabled ? touchEfficient ? super
				.onInterceptTouchEvent(ev) : touchEfficient : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Logger.debug("MyScrollView", "bTouchEfficent1 = " + touchEfficient
				+ ",getScrollY() = " + getScrollY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down events that reach this handler also set the start point used by the move check
			// in onInterceptTouchEvent.
			touchStartY = ev.getY();
			break;
		}
		return super.onTouchEvent(ev);
	}
}
