/*
 * Slides the title bar back into view by changing its top margin. The margin starts at
 * -marginOffset and moves toward 0 as interpolated time grows.
 */
package com.lorbevex.nextapp.ui.message;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * 标题栏滑入动画
 */
class SearchSlideAnimation extends Animation {

    final SelectGroupMemberListUI activity;

    private final int marginOffset;

    SearchSlideAnimation(SelectGroupMemberListUI activity, int marginOffset) {
        this.activity = activity;
        this.marginOffset = marginOffset;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The frame at time 1 is skipped, so the last margin written stays just short of 0 and the
        // end listener writes the final value.
        if (interpolatedTime != 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.titleBar
                    .getLayoutParams();
            // With marginOffset 100 and time 0.25, the margin is -100 + 25 = -75.
            layoutParams.setMargins(0, -marginOffset + (int)(marginOffset * interpolatedTime), 0, 0);
            activity.titleBar.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
