/*
 * On tag deletion, waits 300 ms and then re-measures the tag list, so the measure reads the
 * adapter as it stands after the delay.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Handler;

import com.lorbevex.nextapp.adapter.InterestChangeListener;

class GroupInfoModifyAdapterListener implements InterestChangeListener {

    final GroupInfoModifyUI ui;

    GroupInfoModifyAdapterListener(GroupInfoModifyUI ui) {
        this.ui = ui;
    }

    @Override
    public void onDeleteStart() {
        new Handler().postDelayed(new GroupInfoEditMeasureRunnable(this), 300L);
    }
}
