/*
 * Delayed step of a press animation: if ContactAddPressUI is still being pressed when this runs,
 * roundLeft4 is made visible and plays the sacle_anim animation.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorbevex.nextapp.R;

class ContactAddPressThirdAnim implements Runnable {
    private final ContactAddPressUI ui;

    ContactAddPressThirdAnim(ContactAddPressUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // The check happens at run time, so a press that ended first leaves roundLeft4 untouched.
        if (ui.pressing) {
            ui.roundLeft4.setVisibility(View.VISIBLE);
            ui.roundLeft4.startAnimation(AnimationUtils.loadAnimation(ui, R.anim.sacle_anim));
        }
    }
}
