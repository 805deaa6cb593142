/*
 * Records the gender chosen on the registration-info screen as a number in RegInfoUI.sex and shows
 * the sexNotify view.
 */
package com.lorbevex.nextapp.ui.login;

import android.view.View;
import android.widget.RadioGroup;

import com.lorbevex.nextapp.R;

class RegInfoGenderListener implements RadioGroup.OnCheckedChangeListener {

    private final RegInfoUI regInfoUI;

    RegInfoGenderListener(RegInfoUI regInfoUI) {
        this.regInfoUI = regInfoUI;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the boy radio, including -1 when the group is cleared, is stored as 2.
        if (R.id.reg_info_boy_radio == checkedId) {
            regInfoUI.sex = 1;
        } else {
            regInfoUI.sex = 2;
        }
        regInfoUI.sexNotify.setVisibility(View.VISIBLE);
    }
}
