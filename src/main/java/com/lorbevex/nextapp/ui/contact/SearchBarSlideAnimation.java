package com.lorbevex.nextapp.ui.contact;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides searchLayout into view by changing its top margin each frame instead of translating the
 * view. The layout below it therefore moves along with it.
 */
class SearchBarSlideAnimation extends Animation {
    final SelectContactUI owner;

    SearchBarSlideAnimation(SelectContactUI ui) {
        super();
        owner = ui;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The last frame is left to SearchBarAnimationListener, which sets every margin to 0.
        if (interpolatedTime != 1.0F) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owner.searchLayout.getLayoutParams();
            // The top margin runs from -height to 0. For example, with a height of 120 and
            // interpolatedTime of 0.5 it is -60.
            lp.setMargins(0, -owner.searchLayoutHeight + (int) ((float) owner.searchLayoutHeight * interpolatedTime), 0, 0);
            owner.searchLayout.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true declares that the animation changes the view's bounds, which it does
        // through the margin.
        return true;
    }
}
