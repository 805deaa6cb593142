/*
 * Sets the tag list height to the summed measured heights of all rows plus the dividers between
 * them.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.view.ViewGroup;

class GroupInfoModifyMeasureRunnable implements Runnable {

    final GroupInfoModifyUI ui;

    GroupInfoModifyMeasureRunnable(GroupInfoModifyUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        int totalHeight = 0;
        for (int i = 0; i < ui.tagAdapter.getCount(); i++) {
            View listItem = ui.tagAdapter.getView(i, null, ui.tagList);
            // measure(0, 0) passes UNSPECIFIED specs, so each row takes its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = ui.tagList.getLayoutParams();
        // Dividers are counted between rows only, e.g. 4 rows of 40 px with a 1 px divider give
        // 163 px.
        params.height = totalHeight + (ui.tagList.getDividerHeight() *
                (ui.tagAdapter.getCount() - 1));
        ui.tagList.setLayoutParams(params);
    }
}
