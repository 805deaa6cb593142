/*
 * Applies a chosen visibility scope: it shows the item's label and stores the chosen index as a
 * string, both on the screen and in the group info.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

/**
 * 群可见范围选择监听
 */

class GroupEditItemSelectListener implements OptionSelectListener {
    final GroupEditActivityUI ui;

    private final String[] items;

    GroupEditItemSelectListener(GroupEditActivityUI ui, String[] items) {
        this.ui = ui;
        this.items = items;
    }

    @Override
    public void onSelect(int i) {
        // i must be a valid index into items; the index itself becomes the scope code, e.g. option
        // 2 is stored as "2".
        ui.visibleScopeView.setText(items[i]);
        ui.scopeType = String.valueOf(i);
        ui.groupInfo.setReadPerm(ui.scopeType);
    }
}
