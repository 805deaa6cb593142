/*
 * Drives the press gesture on the contact-add screen. A press starts the ripple and asks the
 * screen to send a press-down request; a release or cancel stops the ripple and clears the
 * screen's running flag. A press while running is still true sends 0, otherwise 1, so after a
 * release later presses send 1 until the screen sets the flag again.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.Logger;

class PressTouchListener implements View.OnTouchListener {
    final ContactAddPressBuildUI owner;

    PressTouchListener(ContactAddPressBuildUI ui) {
        owner = ui;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            owner.areaWidth = owner.rippleView.getWidth();
            owner.areaHeight = owner.rippleView.getHeight();
            // The stored position is the view centre shifted by 100 on each axis, e.g. 600x1000
            // gives {200, 400}; it uses the measured size from before the fallback below.
            owner.placedPositions
                    .add(new Integer[] { owner.areaWidth / 2 - 100,
                            owner.areaHeight / 2 - 100 });
            // A zero size means the view has not been laid out yet, so 480x800 is used instead.
            if (owner.areaWidth == 0 || owner.areaHeight == 0) {
                owner.areaWidth = 480;
                owner.areaHeight = 800;
            }
            owner.rippleView.startRipple();
            if (owner.running) {
                owner.sendPressDown(0);
                Logger.debug("KKK", "isfirstload = " + owner.running);
            } else {
                Logger.debug("KKK", "isfirstload2222222 = " + owner.running);
                owner.sendPressDown(1);
            }

            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            owner.running = false;
            owner.rippleView.stopRipple();
            break;
        }
        // Every event is consumed, so the up or cancel that follows a down still reaches this
        // listener.
        return true;
    }
}
