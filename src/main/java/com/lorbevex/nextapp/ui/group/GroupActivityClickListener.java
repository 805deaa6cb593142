/*
 * Click listener that makes the activity detail screen show its notify dialog, passing the screen
 * itself.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;

class GroupActivityClickListener implements View.OnClickListener {

    final GroupActivityDetailUI ui;

    GroupActivityClickListener(GroupActivityDetailUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.showNotifyDialog(ui);
    }
}
