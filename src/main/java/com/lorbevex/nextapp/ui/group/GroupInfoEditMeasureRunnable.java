/*
 * Sets the tag list height on the modify screen to fit all rows. Each row view comes from the
 * adapter and is measured unconstrained. The heights are summed and the dividers between rows are
 * added.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.view.ViewGroup;

class GroupInfoEditMeasureRunnable implements Runnable {

    final GroupInfoModifyAdapterListener listener;

    GroupInfoEditMeasureRunnable(GroupInfoModifyAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int totalHeight = 0;
        for (int i = 0; i < listener.ui.tagAdapter.getCount(); i++) {
            // A new row view is built for each position, since null is passed in place of a reused
            // view.
            View listItem = listener.ui.tagAdapter.getView(i, null, listener.ui.tagList);
            listItem.measure(0, 0); // 计算子项的宽、高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listener.ui.tagList.getLayoutParams();
        // Dividers sit only between rows, hence count minus one, e.g. 3 rows of 50 px with a 2 px
        // divider give 154 px.
        params.height = totalHeight + (listener.ui.tagList.getDividerHeight() *
                (listener.ui.tagAdapter.getCount() - 1)); // listView.getDividerHeight()获取分割线的高度
        listener.ui.tagList.setLayoutParams(params);
    }
}
