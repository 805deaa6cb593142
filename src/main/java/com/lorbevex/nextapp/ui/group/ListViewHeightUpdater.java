/*
 * Sizes the tag list to fit all its rows by measuring each adapter view and setting the summed
 * height on the list's layout parameters.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.view.ViewGroup;

class ListViewHeightUpdater implements Runnable {

    final GroupInfoModifyUI activity;

    ListViewHeightUpdater(GroupInfoModifyUI activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        int totalHeight = 0;
        for (int i = 0; i < activity.tagAdapter.getCount(); i++) {
            View listItem = activity.tagAdapter.getView(i, null, activity.tagList);
            // measure(0, 0) passes an unspecified spec for both sides, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // Three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124; an empty adapter gives 0
        // because the divider count is clamped at zero.
        ViewGroup.LayoutParams params = activity.tagList.getLayoutParams();
        // 最后加上分割线的总高度
        params.height = totalHeight + (activity.tagList.getDividerHeight() * Math.max(0, activity.tagAdapter.getCount() - 1));
        activity.tagList.setLayoutParams(params);
    }
}
