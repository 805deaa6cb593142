/*
 * Receives the Sina Weibo OAuth result for AddFriendsUI. A valid token is passed to
 * bindSinaAccount. A failure, a cancellation or an SDK exception is shown in a long toast.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthListener implements WeiboAuthListener {
    final AddFriendsUI owner;

    SinaAuthListener(AddFriendsUI addFriendsUI) {
        owner = addFriendsUI;
    }

    @Override
    public void onComplete(Bundle values) {
        // owner.token is assigned even when the session is invalid, so it always holds the last
        // parsed token.
        owner.token = Oauth2AccessToken.parseAccessToken(values);
        if (owner.token.isSessionValid()) {
            owner.bindSinaAccount(owner.token);
        } else {
            String code = values.getString("code");
            String message = owner.getString(R.string.weibosdk_auth_failed);
            // When the bundle carries a code, it is appended on a new line after the failure text,
            // prefixed by "Obtained the code: ".
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Logger.debug("KKK",
                    "新浪微博授权失败 values = " + values.toString());
            Toast.makeText(owner, message, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(owner, R.string.weibosdk_auth_canceled,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeiboException(WeiboException se) {
        Toast.makeText(owner,
                "Auth exception : " + se.getMessage(), Toast.LENGTH_LONG)
                .show();
    }
}
