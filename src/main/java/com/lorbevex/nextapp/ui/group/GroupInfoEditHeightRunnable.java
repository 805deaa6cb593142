/*
 * Records the tag list's current height as the single row height used later to resize the list; it
 * must run after layout, as the height is 0 before then.
 */
package com.lorbevex.nextapp.ui.group;

class GroupInfoEditHeightRunnable implements Runnable {

    final GroupInfoEditUI ui;

    GroupInfoEditHeightRunnable(GroupInfoEditUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.tagItemHeight = ui.tagList.getHeight();
    }
}
