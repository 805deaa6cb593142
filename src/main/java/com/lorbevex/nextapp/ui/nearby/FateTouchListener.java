package com.lorbevex.nextapp.ui.nearby;

import android.view.MotionEvent;
import android.view.View;

class FateTouchListener implements View.OnTouchListener {

    final NearbyFateUI fateUi;

    FateTouchListener(NearbyFateUI fateUi) {
        this.fateUi = fateUi;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch sets topCardTouched; returning false leaves the event for other handlers.
        fateUi.topCardTouched = true;
        return false;
    }
}
