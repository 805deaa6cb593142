package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling wheel of the birthday picker. Items from the adapter are stacked along the wheel
 * (top to bottom) and the one nearest the middle is the selected one. Dragging moves the items,
 * a fling keeps them moving (FlingRunnable), and when the movement stops the wheel snaps the
 * selected item onto the middle and tells its OnContentReadyListener (setOnEndFlingListener).
 * setSelection puts an item in the middle without animation.
 */
public class WheelPicker extends CustomAdapterView {
	/** Items shown when the height is not fixed by the layout. */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	/** Duration of the snap and tap scrolls, in ms. */
	int animationDuration = 400;
	/** Set by a scroll step that hit the first or last item, so a fling stops there. */
	boolean shouldStopFling;
	/** True while the wheel scrolls to a target (snap or tap) rather than flinging. */
	boolean smoothScrolling;
	/** True while a DeferredLayoutRunnable is queued. */
	boolean layoutDeferred;
	/** Index into the children of the view being moved by the current scroll. */
	int motionPosition;

	private final boolean vertical = true;
	private Adapter adapter;
	private DataSetObserver dataSetObserver;
	private final FlingRunnable flingRunnable;
	private final DeferredLayoutRunnable deferredLayout = new DeferredLayoutRunnable(this);
	private final DelayedActionRunnable delayedAction = new DelayedActionRunnable(this);
	private final GestureDetector gestureDetector;
	private final List<View> recycled = new ArrayList<View>();
	private OnContentReadyListener endFlingListener;
	private boolean flinging;

	public WheelPicker(Context context) {
		this(context, null);
	}

	public WheelPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		flingRunnable = new FlingRunnable(this);
		gestureDetector = new GestureDetector(context, new WheelGestureListener());
		gestureDetector.setIsLongpressEnabled(true);
		setClickable(true);
	}

	boolean isVertical() {
		return vertical;
	}

	/** Called each time the wheel comes to rest on an item. */
	public void setOnEndFlingListener(OnContentReadyListener listener) {
		endFlingListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter) {
		if (adapter != null && dataSetObserver != null) {
			adapter.unregisterDataSetObserver(dataSetObserver);
		}
		adapter = newAdapter;
		removeAllViewsInLayout();
		recycled.clear();
		oldItemCount = itemCount;
		if (adapter != null) {
			dataSetObserver = new AdapterDataObserver(this);
			adapter.registerDataSetObserver(dataSetObserver);
			itemCount = adapter.getCount();
			dataChanged = true;
			int position = itemCount > 0 ? 0 : -1;
			setNextSelectedPositionInt(position);
			setSelectedPositionInt(position);
		} else {
			itemCount = 0;
			setNextSelectedPositionInt(-1);
			setSelectedPositionInt(-1);
		}
		checkFocus();
		checkSelectionChanged();
		requestLayout();
	}

	/** Puts the item at position in the middle, without animation. */
	@Override
	public void setSelection(int position) {
		if (position < 0 || (itemCount > 0 && position >= itemCount)) {
			return;
		}
		if (flinging || smoothScrolling) {
			flingRunnable.stop(false);
		}
		setNextSelectedPositionInt(position);
		setSelectedPositionInt(position);
		if (!layoutDeferred) {
			layoutDeferred = true;
			post(deferredLayout);
		}
		requestLayout();
		invalidate();
	}

	/** Lays the items out again around the selected one (queued by setSelection). */
	void performDeferredLayout() {
		if (getHeight() > 0) {
			layoutItems();
			checkSelectionChanged();
		}
	}

	/** Tells the end listener that the wheel has come to rest. */
	void performDelayedAction() {
		checkSelectionChanged();
		if (endFlingListener != null && selectedPosition >= 0) {
			endFlingListener.onLayoutReady(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemSize = itemSize();
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
			width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
		}
		int height = resolveSize(itemSize * DEFAULT_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/** Height of one item: the adapter's first view as measured, or 50 dp without items. */
	private int itemSize() {
		if (adapter != null && adapter.getCount() > 0) {
			View probe = adapter.getView(0, recycled.isEmpty() ? null : recycled.get(0), this);
			int size = measureChild(probe);
			if (size > 0) {
				return size;
			}
		}
		return (int) (50 * getResources().getDisplayMetrics().density);
	}

	/** Measures a child to the wheel's inner width and its own height; returns that height. */
	private int measureChild(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
		int widthSpec = innerWidth > 0 ? View.MeasureSpec.makeMeasureSpec(innerWidth, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = (lp != null && lp.height > 0) ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
		return child.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inLayout = true;
		layoutItems();
		inLayout = false;
	}

	private int center() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
	}

	private static int centerOf(View child) {
		return child.getTop() + child.getHeight() / 2;
	}

	/** Rebuilds the children with the selected item in the middle. */
	private void layoutItems() {
		if (dataChanged) {
			handleDataChanged();
		}
		recycleAll();
		if (itemCount == 0 || adapter == null) {
			firstPosition = 0;
			dataChanged = false;
			invalidate();
			return;
		}
		int position = nextSelectedPosition >= 0 ? nextSelectedPosition : 0;
		if (position >= itemCount) {
			position = itemCount - 1;
		}
		View selected = makeView(position, -1);
		int top = center() - selected.getMeasuredHeight() / 2;
		place(selected, top);
		firstPosition = position;
		fillUp(position - 1, top);
		fillDown(position + 1, top + selected.getMeasuredHeight());
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
		dataChanged = false;
		needSync = false;
		invalidate();
	}

	private void recycleAll() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
	}

	/** Gets the view for position (reusing a removed one), adds it at index and measures it. */
	private View makeView(int position, int index) {
		View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View child = adapter.getView(position, convert, this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		} else if (!checkLayoutParams(lp)) {
			lp = generateLayoutParams(lp);
		}
		addViewInLayout(child, index, lp, true);
		measureChild(child);
		return child;
	}

	private void place(View child, int top) {
		int left = getPaddingLeft();
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
	}

	/** Adds items above, from position down to 0, while there is room above bottom. */
	private void fillUp(int position, int bottom) {
		while (position >= 0 && bottom > getPaddingTop()) {
			View child = makeView(position, 0);
			place(child, bottom - child.getMeasuredHeight());
			bottom -= child.getMeasuredHeight();
			firstPosition = position;
			position--;
		}
	}

	/** Adds items below, from position on, while there is room below top. */
	private void fillDown(int position, int top) {
		int limit = getHeight() - getPaddingBottom();
		while (position < itemCount && top < limit) {
			View child = makeView(position, -1);
			place(child, top);
			top += child.getMeasuredHeight();
			position++;
		}
	}

	void trackMotionScrollHorizontal(int delta) {
		// The wheel is vertical; a sideways fling moves it along its own axis.
		trackMotionScrollVertical(delta);
	}

	/**
	 * Moves every item by delta pixels (positive = down), but never so far that the first item
	 * goes below the middle or the last one above it; hitting that end stops a fling. Items that
	 * leave the wheel are removed, the gaps refilled, and the item nearest the middle selected.
	 */
	void trackMotionScrollVertical(int delta) {
		int count = getChildCount();
		if (count == 0 || delta == 0) {
			return;
		}
		int middle = center();
		if (delta > 0 && firstPosition == 0) {
			int room = middle - centerOf(getChildAt(0));
			if (delta >= room) {
				delta = Math.max(0, room);
				shouldStopFling = true;
			}
		} else if (delta < 0 && firstPosition + count - 1 == itemCount - 1) {
			int room = middle - centerOf(getChildAt(count - 1));
			if (delta <= room) {
				delta = Math.min(0, room);
				shouldStopFling = true;
			}
		}
		for (int i = 0; i < count; i++) {
			getChildAt(i).offsetTopAndBottom(delta);
		}
		// Drop items that moved out, then fill the uncovered ends.
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		while (getChildCount() > 1 && getChildAt(0).getBottom() < top) {
			recycled.add(getChildAt(0));
			removeViewsInLayout(0, 1);
			firstPosition++;
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getTop() > bottom) {
			int last = getChildCount() - 1;
			recycled.add(getChildAt(last));
			removeViewsInLayout(last, 1);
		}
		fillUp(firstPosition - 1, getChildAt(0).getTop());
		View lastChild = getChildAt(getChildCount() - 1);
		fillDown(firstPosition + getChildCount(), lastChild.getBottom());
		selectMiddleChild();
		invalidate();
	}

	private void selectMiddleChild() {
		int middle = center();
		int best = -1;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			int distance = Math.abs(centerOf(getChildAt(i)) - middle);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i;
			}
		}
		if (best >= 0) {
			int position = firstPosition + best;
			setSelectedPositionInt(position);
			setNextSelectedPositionInt(position);
		}
	}

	/** Pixels the selected item has to move to sit in the middle. */
	private int distanceToSlot() {
		View selected = getSelectedView();
		return selected == null ? 0 : center() - centerOf(selected);
	}

	/** Starts the snap of the selected item onto the middle when it is off. */
	void scrollIntoSlots() {
		int distance = distanceToSlot();
		if (distance != 0) {
			flingRunnable.startSmoothScroll(distance);
		}
	}

	/** End of a fling or a smooth scroll: once the wheel rests, the end listener is told. */
	void onFlingFinished() {
		flinging = false;
		if (!smoothScrolling) {
			post(delayedAction);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging && !smoothScrolling) {
			// A drag that ended without a fling: snap, or report at once when already in place.
			if (distanceToSlot() != 0) {
				scrollIntoSlots();
			} else {
				onFlingFinished();
			}
		}
		return handled || super.onTouchEvent(event);
	}

	/** Child index under the y coordinate, or -1. */
	private int childIndexAt(float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (y >= child.getTop() && y < child.getBottom()) {
				return i;
			}
		}
		return -1;
	}

	private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			if (flinging || smoothScrolling) {
				flingRunnable.stop(false);
			}
			flinging = false;
			if (getParent() != null) {
				// Keeps an enclosing scroll container from taking over the wheel's drags.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			motionPosition = firstPosition;
			trackMotionScrollVertical(-(int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			flinging = (int) velocityY != 0;
			flingRunnable.fling(-(int) velocityY);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int index = childIndexAt(e.getY());
			if (index < 0) {
				return false;
			}
			int position = firstPosition + index;
			View child = getChildAt(index);
			if (position != selectedPosition) {
				// A tap on another item brings it to the middle.
				flingRunnable.startSmoothScroll(center() - centerOf(child));
			}
			performItemClick(child, position, adapter.getItemId(position));
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int index = childIndexAt(e.getY());
			if (index >= 0) {
				int position = firstPosition + index;
				performItemLongClick(getChildAt(index), position, adapter.getItemId(position));
			}
		}
	}
}
