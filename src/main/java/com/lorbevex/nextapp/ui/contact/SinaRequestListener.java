/*
 * Reports the outcome of a Weibo invite request on AddSinaWeiboFriendsUI.
 */
package com.lorbevex.nextapp.ui.contact;

import android.text.TextUtils;

import com.lorbevex.nextapp.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class SinaRequestListener implements RequestListener {
    final AddSinaWeiboFriendsUI owner;

    SinaRequestListener(AddSinaWeiboFriendsUI addSinaWeiboFriendsUI) {
        owner = addSinaWeiboFriendsUI;
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            // Success is recognised only when the response text starts with {"created_at". An
            // empty response or any other response shows no toast.
            if (response.startsWith("{\"created_at\"")) {
                owner.showToast(owner.getString(R.string.invite_friends_success));
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Any SDK exception is logged and shown as a failure toast.
        e.printStackTrace();
        owner.showToast(owner.getString(R.string.invite_friends_failure));
    }
}
