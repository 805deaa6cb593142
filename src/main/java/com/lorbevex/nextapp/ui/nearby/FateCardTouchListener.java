package com.lorbevex.nextapp.ui.nearby;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;

class FateCardTouchListener implements View.OnTouchListener {

    final NearbyFateUI owner;

    FateCardTouchListener(NearbyFateUI owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false while loading, when the top card was not touched or with no top card lets
        // the event pass to other handlers.
        if (owner.loading || !owner.topCardTouched || owner.topCard == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // While topCardActive is set, a release acts as a tap on hall_header_tips_up instead
            // of a swipe.
            if (owner.topCardActive) {
                owner.onClick(owner.topCard.findViewById(R.id.hall_header_tips_up));
                return false;
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) owner.topCard.getLayoutParams();

            // released within a third of the card width: snap back instead of swiping out
            if (Math.abs(lp.leftMargin) < owner.topCard.getWidth()/3 && Math.abs(lp.rightMargin) < owner.topCard.getWidth()/3) {
                owner.snapTopCardBack();
                return true;
            }

            // The sign of leftMargin picks the exit side: negative exits left, to minus the card
            // width.
            float posX = lp.leftMargin < 0 ? -owner.topCard.getWidth() : owner.topCard.getWidth();

            owner.topCard.getLocationInWindow(owner.cardWindowLocation);
            // Reuses cardWindowLocation from ACTION_DOWN, refreshed with the card's current window
            // position.
            int height = owner.cardWindowLocation[1] - lp.topMargin;

            // swipeIsLike decides whether the swipe counts as a like or an unlike.
            if (owner.swipeIsLike) {
                Logger.debug("", "this is like");
                owner.saveTopCardLike();
            } else {
                Logger.debug("", "this is unlike");
                owner.dislikeTopCard();
            }

            owner.animateCardOut(posX, height);

            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Captures the card position at touch start, which the release branch depends on.
            owner.cardWindowLocation = new int[2];
            owner.topCard.getLocationInWindow(owner.cardWindowLocation);
        }

        // Moves and other events go to the gesture detector.
        return owner.gestureDetector.onTouchEvent(event);
    }
}
