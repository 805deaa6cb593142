package com.lorbevex.nextapp.ui.nearby;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * When the slide ends, rebuilds the card at its stack position for a container containerWidth
 * wide, with the height left over below the square as its vertical offset.
 */
class FateSlideAnimListener implements Animation.AnimationListener {

    final NearbyFateUI fateUi;
    private final View view;
    private final int containerWidth;
    private final int position;

    FateSlideAnimListener(NearbyFateUI fateUi, View view, int containerWidth, int position) {
        this.fateUi = fateUi;
        this.view = view;
        this.containerWidth = containerWidth;
        this.position = position;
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
        view.clearAnimation();
        int height = fateUi.cardContainer.getHeight();
        // Same threshold as the layout listener. If height is not above containerWidth by
        // containerWidth*0.1-1, it takes the title bar height and sets stackFactor to 6.
        if (!(height - containerWidth > containerWidth * 0.1 - 1)) {
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) fateUi.cardContainer.getLayoutParams();
            if (containerParams.topMargin == 0) {
                containerParams.topMargin = -fateUi.titleBar.getHeight();
                fateUi.cardContainer.setLayoutParams(containerParams);
                height += fateUi.titleBar.getHeight();
            }
            fateUi.stackFactor = 6;
        }
        int bottomMargin = (height - containerWidth);
        // Spacing is a third of the free height, e.g. 300 px free gives 100.
        fateUi.cardSpacing = bottomMargin / 3;
        fateUi.buildCard(view, containerWidth, 0, bottomMargin, position, false);
    }
}
