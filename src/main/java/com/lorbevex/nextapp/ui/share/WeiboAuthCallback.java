/*
 * Handles the outcome of a Weibo OAuth attempt for ShareManager. On completion it parses the
 * returned bundle into host.accessToken and, if that session is valid, passes the token to
 * host.bindWeibo. Otherwise it shows a failure message. Cancellation and SDK exceptions only show
 * messages.
 */
package com.lorbevex.nextapp.ui.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ToastHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {

    final ShareManager host;

    WeiboAuthCallback(ShareManager host) {
        this.host = host;
    }

    @Override
    public void onCancel() {
        ToastHelper.show(host.context,
                host.context.getString(R.string.weibosdk_auth_canceled));
    }

    @Override
    public void onComplete(Bundle values) {
        // The parsed token is stored on the host even when its session is invalid, so
        // host.accessToken is replaced on every completion.
        host.accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (host.accessToken.isSessionValid()) {
            host.bindWeibo(host.accessToken);
        } else {
            // When a code is present it is added to the failure text on a second line; with no
            // code, only the weibosdk_auth_failed string is shown.
            String code = values.getString("code");
            String message = host.context.getString(R.string.weibosdk_auth_failed);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            // only the keys are logged, the values may hold tokens
            Logger.debug(
                    "KKK", "新浪微博授权失败 values = " + values.keySet()
            );
            Toast.makeText(host.context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Shows the exception message behind a fixed English prefix rather than a string resource.
        Toast.makeText(host.context, "Auth exception : " + e.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
