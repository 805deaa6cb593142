/*
 * Delayed step of a press animation: if ContactAddPressUI is still being pressed when this runs,
 * roundLeft3 is made visible and plays the sacle_anim animation.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorbevex.nextapp.R;

class ContactAddPressSecondAnim implements Runnable {
    private final ContactAddPressUI ui;

    ContactAddPressSecondAnim(ContactAddPressUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // The check happens at run time, so a press that ended first leaves roundLeft3 untouched.
        if (ui.pressing) {
            ui.roundLeft3.setVisibility(View.VISIBLE);
            ui.roundLeft3.startAnimation(AnimationUtils.loadAnimation(ui, R.anim.sacle_anim));
        }
    }
}
