package com.lorbevex.nextapp.ui.fragment;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the contact tab's title bar up out of view when the search opens: its top margin goes from
 * 0 to -titleHeight. The last frame is left to ShowInputAnimationListener.
 */
class SlideOutAnimation extends Animation {

    final MainContactFragmentUI fragment;

    SlideOutAnimation(MainContactFragmentUI fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime != 1.0F) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.titleLayout.getLayoutParams();
            params.setMargins(0, -(int) (fragment.titleHeight * interpolatedTime), 0, 0);
            fragment.titleLayout.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
