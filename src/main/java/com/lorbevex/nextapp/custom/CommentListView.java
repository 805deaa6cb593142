package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that sits inside another scrolling view (a feed row, the "me" tab, a friend's
 * profile) and so does not scroll by itself: it measures itself tall enough for all its rows.
 * Every item therefore has a child view, child j showing item j, which the feed screens rely on
 * when they look up the view of the comment being replied to.
 */
public class CommentListView extends ListView {

	public CommentListView(Context context) {
		super(context);
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A recycled feed row gets its new comments while it is detached, where a ListView does not
		// follow its adapter: lay out anew now.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a measure spec can carry, so every row gets laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
