/*
 * Slides searchLayout up by moving its top margin from 0 toward minus searchLayoutHeight as the
 * animation runs.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

class SelectContactSlideAnimation extends Animation {
    final SelectContactUI owner;
    SelectContactSlideAnimation(SelectContactUI selectContactUI) {
        owner = selectContactUI;
    }

    /**
     * The animation edits layout margins instead of the Transformation, so the framework must be
     * told that bounds change.
     */
    @Override
    public boolean willChangeBounds() {
        return true; // 此处必须设置true
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        // Earlier frames set the margin in proportion to time; for example, a height of 120 at
        // time 0.5 gives -60. The last frame is left to SelectContactAnimListener.
        if (interpolatedTime != 1.f) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owner.searchLayout
                    .getLayoutParams();
            lp.setMargins(0, -(int) (owner.searchLayoutHeight * interpolatedTime), 0, 0);
            owner.searchLayout.requestLayout();
        }
    }
}
