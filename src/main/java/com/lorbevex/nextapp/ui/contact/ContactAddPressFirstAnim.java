/*
 * Delayed step of a press animation: if ContactAddPressUI is still being pressed when this runs,
 * roundLeft2 is made visible and plays the sacle_anim animation.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorbevex.nextapp.R;

class ContactAddPressFirstAnim implements Runnable {
    private final ContactAddPressUI ui;

    ContactAddPressFirstAnim(ContactAddPressUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // The check happens at run time, so a press that ended first leaves roundLeft2 untouched.
        if (ui.pressing) {
            ui.roundLeft2.setVisibility(View.VISIBLE);
            ui.roundLeft2.startAnimation(AnimationUtils.loadAnimation(ui, R.anim.sacle_anim));
        }
    }
}
