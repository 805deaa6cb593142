/*
 * Receives the outcome of QuickMarkShowUI.authorizeWeibo. A valid token parsed from the returned
 * bundle is stored on the activity and handed to bindWeibo. An invalid one produces a failure
 * toast, while cancellation and SDK exceptions only show toasts.
 */
package com.lorbevex.nextapp.ui.quickmark;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

// 微博授权结果回调
class WeiboAuthCallback implements WeiboAuthListener {
    final QuickMarkShowUI activity;
    WeiboAuthCallback(QuickMarkShowUI activity){
        this.activity = activity;
    }
    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        // The parsed token stays on the activity even when it is not valid.
        if (activity.accessToken.isSessionValid()) {
            // 绑定微博账号
            activity.bindWeibo(activity.accessToken);
        } else {
            String code = values.getString("code");
            String message = activity.getString(R.string.weibosdk_auth_failed);
            // An authorization code in the bundle, when present, is appended to the toast text;
            // the bundle's keys are logged either way.
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Logger.debug("KKK", "新浪微博授权失败 keys = " + values.keySet());
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, R.string.weibosdk_auth_canceled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // The exception message goes straight into the toast text.
        Toast.makeText(activity,
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
