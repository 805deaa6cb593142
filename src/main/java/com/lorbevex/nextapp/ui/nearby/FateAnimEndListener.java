/*
 * Tracks a card animation on NearbyFateUI: loading is true while it runs, which makes
 * FateGestureListener ignore drags, and when it ends the top card is removed.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.animation.Animation;

class FateAnimEndListener implements Animation.AnimationListener {

    final NearbyFateUI fateUi;

    FateAnimEndListener(NearbyFateUI fateUi) {
        this.fateUi = fateUi;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        fateUi.loading = true;
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        fateUi.loading = false;
        fateUi.removeTopCard();
    }
}
