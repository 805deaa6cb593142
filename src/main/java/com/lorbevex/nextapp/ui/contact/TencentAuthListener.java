/*
 * Handles Tencent Weibo single sign-on for AddFriendsUI. If the Weibo app is missing or its
 * version does not match, the SDK registration is dropped and the SDK's Authorize activity is
 * started for result with request code 3. On success the token details go into Tencent preferences
 * and bindTencentAccount is called. On failure only the registration is dropped.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentAuthListener implements OnAuthListener {
    final AddFriendsUI owner;
    private final long clientId;

    TencentAuthListener(AddFriendsUI addFriendsUI, long clientId) {
        owner = addFriendsUI;
        this.clientId = clientId;
    }

    @Override
    public void onWeiBoNotInstalled() {
        AuthHelper.unregister(owner);
        Intent i = new Intent(owner, Authorize.class);
        // The sharedFile extra is user_info_for_tencent_ followed by the current user's uid; for
        // example, uid 42 gives user_info_for_tencent_42.
        i.putExtra("sharedFile", "user_info_for_tencent".concat("_").concat(NextApplication.currentUser.getUid()));
        owner.startActivityForResult(i, 3);
    }

    @Override
    public void onWeiboVersionMisMatch() {
        // Uses the same fallback as onWeiBoNotInstalled, so both paths return through request code
        // 3.
        AuthHelper.unregister(owner); // 解除微博sdk注册
        Intent i = new Intent(owner, Authorize.class);
        i.putExtra("sharedFile", "user_info_for_tencent".concat("_").concat(NextApplication.currentUser.getUid()));
        owner.startActivityForResult(i, 3);
    }

    @Override
    public void onAuthPassed(String clientName, WeiboToken token) {
        Logger.debug("KKK",
                "授权成功存在本地的腾迅微博333open_id = " + token.openID);
        // save account info.
        PrefsHelper.putTencentString(owner,
                "ACCESS_TOKEN", token.accessToken);
        PrefsHelper.putTencentString(owner,
                "OPEN_ID", token.openID);
        PrefsHelper.putTencentString(owner,
                "NAME", clientName);
        PrefsHelper.putTencentString(owner,
                "EXPIRES_IN",
                String.valueOf(token.expiresIn));
        PrefsHelper.putTencentString(owner,
                "REFRESH_TOKEN", token.refreshToken);
        PrefsHelper.putTencentString(owner,
                "CLIENT_ID", String.valueOf(clientId));
        // AUTHORIZETIME is the current time in whole seconds; for example, 12345678 ms is stored
        // as 12345.
        PrefsHelper.putTencentString(
                owner,
                "AUTHORIZETIME",
                String.valueOf((System.currentTimeMillis() / 1000)));
        // Every value is written before bindTencentAccount is called, so all of them are already
        // in preferences when it runs.
        owner.bindTencentAccount();
    }

    @Override
    public void onAuthFail(int result, String err) {
        AuthHelper.unregister(owner);
    }
}
