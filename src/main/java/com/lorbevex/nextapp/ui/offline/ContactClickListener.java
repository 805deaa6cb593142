package com.lorbevex.nextapp.ui.offline;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.P2pUserInfo;

class ContactClickListener implements View.OnClickListener {
    final OffLineSocialUI socialUI;

    ContactClickListener(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
    }

    @Override
    public void onClick(View view) {
        P2pUserInfo vo = (P2pUserInfo) view.getTag();
        Intent intent = new Intent(this.socialUI, OffLineChattingUI.class);
        intent.putExtra("vo", vo);
        this.socialUI.startActivity(intent);
        AppUtils.applyTransition(this.socialUI, false);
    }
}
