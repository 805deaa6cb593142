/*
 * Coordinates loading Sina friends for AddSinaWeiboFriendsUI. Message 0 starts a
 * SinaFriendsLoadThread, which posts message 1 back once owner.friends is filled.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;

class SinaFriendsHandler extends Handler {
    final AddSinaWeiboFriendsUI owner;

    SinaFriendsHandler(AddSinaWeiboFriendsUI addSinaWeiboFriendsUI) {
        owner = addSinaWeiboFriendsUI;
    }

    /**
     * 0 加载好友
     * 1 刷新列表
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                new SinaFriendsLoadThread(owner).start();
                break;
            case 1:
                // The dialog is closed before the adapter gets the new groups. Other message codes
                // are ignored.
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
