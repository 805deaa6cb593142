package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

class UserInfoCallback implements CancelCallback {
    final OffLineUserInfoUI userInfoUI;

    UserInfoCallback(OffLineUserInfoUI ui) {
        super();
        this.userInfoUI = ui;
    }

    @Override
    public void onCancel() {
        if (this.userInfoUI.user != null) {
            PrefsHelper.putBoolean(this.userInfoUI, "userinfo", "is_show_offline_warn", true);
            AppUtils.openUserInfo(this.userInfoUI, this.userInfoUI.user, false);
        }
    }
}
