/*
 * Animation that shrinks a view's layout height from the given height toward zero and hides the
 * view with GONE on the final frame.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ContactCollapseAnimation extends Animation {
    private final ContactManagerUI ui;
    private final View view;
    private final int height;

    ContactCollapseAnimation(ContactManagerUI ui, View view, int height) {
        this.ui = ui;
        this.view = view;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        // On the last frame the view leaves the layout instead of being set to height zero.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // Height falls linearly with time; for height 200 at time 0.25 it is 200 - 50 = 150.
            view.getLayoutParams().height = height
                    - (int) (height * interpolatedTime);
            view.requestLayout();
        }
    }

    /**
     * Reporting changed bounds tells the framework this animation alters layout size.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
