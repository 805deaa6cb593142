/*
 * Finishes leaving search mode once the animation ends: the title bar's top margin is reset to 0
 * and the keyboard is closed.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * 动画完成后的回调 逻辑
 */
class SearchHideAnimationListener implements Animation.AnimationListener {

    final SelectGroupMemberListUI activity;

    SearchHideAnimationListener(SelectGroupMemberListUI activity) {
        this.activity = activity;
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
        // Writes the final position, because SearchSlideAnimation skips the frame at time 1.
        layoutParams.setMargins(0, 0, 0, 0);
        activity.titleBar.requestLayout();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
    }
}
