package com.lorbevex.nextapp.ui.offline;

import android.content.Intent;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.AppUtils;

class ClearAllCallback implements CancelCallback {
    final OffLineSetUI setUI;

    ClearAllCallback(OffLineSetUI ui) {
        super();
        this.setUI = ui;
    }

    @Override
    public void onCancel() {
        this.setUI.stopService(new Intent(this.setUI, AppNetService.class));
        this.setUI.finishAffinity();
        AppUtils.applyTransition(this.setUI, true);
    }
}
