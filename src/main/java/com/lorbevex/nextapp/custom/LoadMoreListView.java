/*
 * A list view with a footer row that shows a loading indicator and asks a listener for more data
 * when scrolled to the end. It listens to its own scroll events. While setLoading(true) is in
 * effect, each scroll callback that finds the last row visible calls onLoadMore. When a
 * SwipeRefreshLayout is attached, touch interception decides for each touch whether that layout
 * may react.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private RelativeLayout loadingFooter;
    private LoadMoreListener refreshListener;
    private boolean loadingMore = false;

    private SwipeRefreshLayout swipeLayout;

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Registered through super, so the list is its own scroll listener; a later call to
        // setOnScrollListener would replace it.
        super.setOnScrollListener(this);
        loadingFooter = (RelativeLayout) View.inflate(context, R.layout.loading_more_layout, null);
        this.addFooterView(loadingFooter);
        setLoading(false);
        // In Android, setting even a null click listener makes the footer clickable, so the footer
        // takes taps itself.
        loadingFooter.setOnClickListener(null);
    }

    /**
     * Only the footer's children are hidden, so the footer row stays in the list and just its
     * content appears or vanishes.
     */
    public void setLoading(boolean loading) {
        loadingMore = loading;
        if (loadingMore) {
            for (int i = 0; i < loadingFooter.getChildCount(); i++) {
                loadingFooter.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < loadingFooter.getChildCount(); i++) {
                loadingFooter.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (swipeLayout != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int pos = pointToPosition(x, y);
            // Row 0 is the top item: the swipe layout's listener returns false so the layout
            // handles the gesture itself, and the list does not intercept. Any other position,
            // including -1 for no row, makes the listener swallow the layout's own touches while
            // the list intercepts normally.
            if (pos == 0) {
                swipeLayout.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            } else {
                swipeLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
                handled = super.onInterceptTouchEvent(ev);
            }
        } else {
            handled = super.onInterceptTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // getCount includes the footer, so this holds once the footer row is on screen. It is
        // checked on every scroll callback, so onLoadMore can run several times until
        // setLoading(false) is called.
        if (loadingMore && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (refreshListener != null)
                refreshListener.onLoadMore();
        }
    }

    public void setOnRefreshListener(LoadMoreListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }
}
