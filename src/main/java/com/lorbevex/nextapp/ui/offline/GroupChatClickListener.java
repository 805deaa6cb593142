package com.lorbevex.nextapp.ui.offline;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class GroupChatClickListener implements View.OnClickListener {
    final OffLineSocialUI socialUI;

    GroupChatClickListener(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.socialUI, OffLineChattingUI.class);
        intent.putExtra("isgroup", true);
        this.socialUI.startActivity(intent);

        AppUtils.applyTransition(this.socialUI, false);
    }
}
