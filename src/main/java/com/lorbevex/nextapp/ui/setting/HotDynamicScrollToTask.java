/*
 * Scrolls the HotDynamicDetailUI list to a position given at construction, using an offset
 * subtracted from the keyboard height.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Build;

import com.lorbevex.nextapp.util.AppUtils;

class HotDynamicScrollToTask implements Runnable {
    HotDynamicScrollToTask(HotDynamicDetailUI ui, int position, int offset) {
        this.ui = ui;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ui.listView.setSelection(position);
        } else {
            // Worked example: keyboardHeight 800, offset 100 and 88dp converted to 264px give a
            // top of 436px. Below Honeycomb the offset is not applied.
            ui.listView.smoothScrollToPositionFromTop(position, ui.keyboardHeight - offset - AppUtils.dpToPx(ui, 88f));
        }
    }

    final HotDynamicDetailUI ui;

    private final int position;
    private final int offset;
}
