/*
 * Finishes the change into search mode once the collapse animation ends. The title bar is pushed
 * up by marginOffset and hidden, the search backgrounds are shown and the hint is hidden. The
 * search field becomes focusable and takes focus, and the keyboard is forced open.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * 动画完成后的回调 逻辑
 */
class SearchCollapseAnimationListener implements Animation.AnimationListener {

    final SelectGroupMemberListUI activity;

    private final int marginOffset;

    SearchCollapseAnimationListener(SelectGroupMemberListUI activity, int marginOffset) {
        this.activity = activity;
        this.marginOffset = marginOffset;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.titleBar
                .getLayoutParams();
        // A negative top margin of marginOffset moves the bar fully above its place, e.g. -48 for
        // a 48-pixel bar.
        layoutParams.setMargins(0, -marginOffset, 0, 0);
        activity.titleBar.requestLayout();

        activity.searchBackground.setVisibility(View.VISIBLE);
        activity.titleBar.setVisibility(View.GONE);
        activity.searchEditBackground.setVisibility(View.VISIBLE);
        activity.searchHintText.setVisibility(View.INVISIBLE);
        // The field is made focusable before requestFocus, because the request would not take
        // otherwise.
        activity.searchEditText.setFocusable(true);
        activity.searchEditText.setFocusableInTouchMode(true);
        activity.searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even without an explicit user request.
        imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_FORCED);
    }
}
