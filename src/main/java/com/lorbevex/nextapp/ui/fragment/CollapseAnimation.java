package com.lorbevex.nextapp.ui.fragment;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Brings the contact tab's title bar back down when the search closes: its top margin goes from
 * -titleHeight to 0. The last frame is left to HideInputAnimationListener.
 */
class CollapseAnimation extends Animation {

    final MainContactFragmentUI fragment;

    CollapseAnimation(MainContactFragmentUI fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime != 1.0F) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.titleLayout.getLayoutParams();
            params.setMargins(0, -fragment.titleHeight + (int) (fragment.titleHeight * interpolatedTime), 0, 0);
            fragment.titleLayout.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
