/*
 * Handles the Weibo authorisation result for the group invite screen. A valid token is passed to
 * bindWeiboAccount. An invalid session shows a long toast with the auth-failed text, plus the
 * returned code when there is one. Cancellation and SDK exceptions also end in a long toast.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {

    final GroupInviteMemberUI activity;

    WeiboAuthCallback(GroupInviteMemberUI activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        activity.weiboToken = Oauth2AccessToken.parseAccessToken(values);
        // The parsed token stays on the activity even when its session is not valid.
        if (activity.weiboToken.isSessionValid()) {
            activity.bindWeiboAccount(activity.weiboToken);
        } else {
            String code = values.getString("code");
            String errorMsg = activity.getString(R.string.weibosdk_auth_failed);
            // For a returned code "abc", the toast reads the failure text, a newline and "Obtained
            // the code: abc".
            if (!TextUtils.isEmpty(code)) {
                errorMsg = errorMsg + "\n" + "Obtained the code: " + code;
            }
            Logger.debug("KKK", "新浪微博授权失败");
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, R.string.weibosdk_auth_canceled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
