/*
 * Click listener that starts the join request through DiscussGroupJoinUI.joinGroup.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

class DiscussJoinClickListener implements View.OnClickListener {
    private final DiscussGroupJoinUI ui;

    DiscussJoinClickListener(DiscussGroupJoinUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.joinGroup();
    }
}
