/*
 * Shows optionLayout while the switch is checked and hides it with GONE otherwise, so it takes no
 * space.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;
import android.widget.CompoundButton;

class GroupSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DiscussGroupSettingUI owner;

    GroupSettingCheckListener(DiscussGroupSettingUI ui) {
        owner = ui;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.optionLayout.setVisibility(View.VISIBLE);
        } else {
            owner.optionLayout.setVisibility(View.GONE);
        }

        // Runs on every change, checked or unchecked, after the visibility is set.
        owner.updateSettings();
    }
}
