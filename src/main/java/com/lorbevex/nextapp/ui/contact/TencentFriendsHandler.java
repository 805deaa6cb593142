/*
 * Message 0 starts a background load of the stored Tencent contacts. Message 1 is sent when that
 * load finishes; it closes the loading dialog and passes the loaded groups to the adapter.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

class TencentFriendsHandler extends Handler {
    final AddTencentWeiboFriendsUI owner;

    TencentFriendsHandler(AddTencentWeiboFriendsUI ui) {
        owner = ui;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            new TencentFriendsLoadThread(owner).start();
            break;
        case 1:
            if (owner.loadingDialog != null) {
                owner.loadingDialog.dismiss();
                owner.loadingDialog = null;
            }
            owner.adapter.setGroups(owner.friends);
            break;

        default:
            break;
        }
    }
}
