/*
 * When the top card's animation ends, turns it back into a square as wide as cardContainer and
 * pushes it down by the spare height, so it sits at the container's bottom. If the container is
 * not about a tenth taller than it is wide, the container is first pulled up under the title bar
 * to gain room. The like and unlike overlays on the card are hidden again.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.R;

class FateLayoutEndListener implements Animation.AnimationListener {

    final NearbyFateUI fateUi;

    FateLayoutEndListener(NearbyFateUI fateUi) {
        this.fateUi = fateUi;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fateUi.loading = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fateUi.topCard.clearAnimation();
        fateUi.loading = false;
        int width = fateUi.cardContainer.getWidth();
        int height = fateUi.cardContainer.getHeight();
        // With a width of 1000 the spare height must exceed 99. A height of 1200 passes, but 1050
        // moves the container up by the title bar height, and only while its topMargin is still 0.
        if (height - width > width * 0.1 - 1) {
        } else {
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) fateUi.cardContainer.getLayoutParams();
            if (containerParams.topMargin == 0) {
                containerParams.topMargin = -fateUi.titleBar.getHeight();
                fateUi.cardContainer.setLayoutParams(containerParams);
                height += fateUi.titleBar.getHeight();
            }
        }
        int offset = (height - width);
        android.widget.FrameLayout.LayoutParams topCardParams = new android.widget.FrameLayout.LayoutParams(width, width);
        // With a width of 1000 and a height of 1200, the card becomes 1000 × 1000 with topMargin
        // 200 and bottomMargin -200.
        topCardParams.setMargins(0, offset / 1, 0, -offset / 1);
        topCardParams.gravity = Gravity.TOP;
        fateUi.topCard.setLayoutParams(topCardParams);
        fateUi.topCard.findViewById(R.id.hall_header_item_unlike).setVisibility(View.GONE);
        fateUi.topCard.findViewById(R.id.hall_header_item_like).setVisibility(View.GONE);
    }
}
