/*
 * When run, checks the work tab of the address screen's tab group, making it the initial choice.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.R;

class GroupAddressDefaultCheckRunnable implements Runnable {

    final GroupAddressSelected ui;

    GroupAddressDefaultCheckRunnable(GroupAddressSelected ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.tabGroup.check(R.id.group_rg_work);
    }
}
