/*
 * Resizes the tag list when a tag is deleted. Its height is set to the item count times the single
 * item height recorded earlier. Zero items gives a height of 0.
 */
package com.lorbevex.nextapp.ui.group;

import android.widget.LinearLayout;

import com.lorbevex.nextapp.adapter.InterestChangeListener;

/**
 * 改变adapter数据的监听
 */

class GroupInfoEditAdapterListener implements InterestChangeListener {
    final GroupInfoEditUI ui;

    GroupInfoEditAdapterListener(GroupInfoEditUI ui) {
        this.ui = ui;
    }

    @Override
    public void onDeleteStart() {
        // The height assumes every row has the recorded tagItemHeight, e.g. 3 rows at 60 px give
        // 180 px; dividers are not counted.
        if (ui.tagAdapter.getCount() == 0) {
            android.widget.LinearLayout.LayoutParams layoutParams =
                    new android.widget.LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            , 0);
            ui.tagList.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams =
                    new android.widget.LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT
                            , ui.tagItemHeight * ui.tagAdapter.getCount());
            ui.tagList.setLayoutParams(layoutParams);
        }
    }
}
