/*
 * Receives the result of the Sina Weibo authorization started in BindClickListener. A valid token
 * is stored on AccountBindUI and passed to bindSinaAccount. Cancellation, an invalid token or an
 * SDK exception shows a toast and sets the Sina status text back to unbind.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {

    final AccountBindUI ui;

    WeiboAuthCallback(AccountBindUI ui) {
        this.ui = ui;
    }

    @Override
    public void onCancel() {
        Toast.makeText(ui, R.string.weibosdk_auth_canceled, Toast.LENGTH_LONG).show();
        ui.sinaStatusText.setText(ui.getString(R.string.unbind));
    }

    @Override
    public void onComplete(Bundle bundle) {
        // The parsed token is kept on the UI even when its session turns out to be invalid.
        ui.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        if (ui.accessToken.isSessionValid()) {
            ui.bindSinaAccount(ui.accessToken);
        } else {
            // An invalid session may still carry an authorization code, which is added to the
            // failure message when it is present.
            String code = bundle.getString("code");
            String message = ui.getString(R.string.weibosdk_auth_failed);
            if (!TextUtils.isEmpty(code))
                message = message + "\nObtained the code: " + code;
            Toast.makeText(ui, message, Toast.LENGTH_LONG).show();
            ui.sinaStatusText.setText(ui.getString(R.string.unbind));
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(ui, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        ui.sinaStatusText.setText(ui.getString(R.string.unbind));
    }
}
