/*
 * Moves NearbyFateUI's top card with the finger and shows a like or unlike overlay according to
 * how far it has been dragged. onDown records the touch point, and each onScroll shifts the card's
 * margins by the movement since the previous event. onFling and onSingleTapUp clear
 * topCardTouched, which FateTouchListener sets on each touch. Drags are ignored while loading is
 * true or there is no top card.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class FateGestureListener extends GestureDetector.SimpleOnGestureListener {

    final NearbyFateUI fateUi;
    /**
     * Last finger position, set by onDown and updated after each onScroll so that every step adds
     * only the new movement.
     */
    float lastX = 0, lastY = 0;

    FateGestureListener(NearbyFateUI fateUi) {
        this.fateUi = fateUi;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (fateUi.loading || fateUi.topCard == null)
            return false;
        fateUi.topCardActive = false;
        android.widget.FrameLayout.LayoutParams l = (android.widget.FrameLayout.LayoutParams) fateUi.topCard
                .getLayoutParams();
        // Opposite margins change by opposite amounts, so the card keeps its size while it shifts;
        // a 30 px drag to the right adds 30 to leftMargin and takes 30 from rightMargin.
        l.leftMargin += (int) (e2.getX() - lastX);
        l.topMargin += (int) (e2.getY() - lastY);
        l.rightMargin += (int) (lastX - e2.getX());
        l.bottomMargin += (int) (lastY - e2.getY());
        l.gravity = Gravity.TOP;
        // Keeps at least 2 × density pixels of the card below the top edge; with a height of 600
        // and a density of 3, topMargin stops at -594 and bottomMargin is set to 594.
        if (l.topMargin < -fateUi.topCard.getHeight() + fateUi.density * 2) {
            l.topMargin = (int) (-fateUi.topCard.getHeight() + fateUi.density * 2f);
            l.bottomMargin = -l.topMargin;
        }
        // The downward limit also allows three cardSpacing steps; with a height of 600,
        // cardSpacing of 40 and density of 3, the floor is -600 - 120 + 6 = -714.
        if (l.bottomMargin < -fateUi.topCard.getHeight() - fateUi.cardSpacing * 3 + fateUi.density * 2) {
            l.bottomMargin = (int) (-fateUi.topCard.getHeight() - fateUi.cardSpacing * 3 + fateUi.density * 2f);
            l.topMargin = -l.bottomMargin;
        }
        fateUi.topCard.setLayoutParams(l);
        // A drag of more than 50 px to the left shows likeCard, and one of more than 50 px to the
        // right shows unlikeCard. The overlay fades in with distance, so a leftMargin of -120
        // gives alpha 70, and -400 is clamped to 255.
        if (l.leftMargin < -50) {
            fateUi.unlikeCard.setVisibility(View.GONE);
            fateUi.likeCard.setVisibility(View.VISIBLE);
            // swipeIsLike is set only on the left side and cleared on the right.
            fateUi.swipeIsLike = true;
            fateUi.likeCard.getBackground().setAlpha(Math.abs(l.leftMargin + 50) > 255 ? 255 : Math.abs(l.leftMargin + 50));
        } else if (l.rightMargin < -50) {
            fateUi.unlikeCard.setVisibility(View.VISIBLE);
            fateUi.swipeIsLike = false;
            fateUi.unlikeCard.getBackground().setAlpha(Math.abs(l.rightMargin + 50) > 255 ? 255 : Math.abs(l.rightMargin + 50));
            fateUi.likeCard.setVisibility(View.GONE);
        } else {
            fateUi.unlikeCard.setVisibility(View.GONE);
            fateUi.likeCard.setVisibility(View.GONE);
        }
        lastX = e2.getX();
        lastY = e2.getY();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        fateUi.topCardTouched = false;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        fateUi.topCardTouched = false;
        return true;
    }
}
