// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.Authorize): the sign-in screen the
// app falls back to when single sign-on is not possible. It signs in through AuthHelper with the SDK settings,
// stores the token in the preferences file named by the "sharedFile" extra (the keys the app reads:
// ACCESS_TOKEN, OPEN_ID, NAME, EXPIRES_IN, REFRESH_TOKEN, CLIENT_ID, AUTHORIZETIME) and returns RESULT_OK,
// or RESULT_CANCELED when the sign-in fails.
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

public class Authorize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String sharedFile = getIntent().getStringExtra("sharedFile");
        final long appId;
        try {
            appId = Long.parseLong(Util.getConfig().getProperty("APP_KEY"));
        } catch (NumberFormatException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        AuthHelper.register(this, appId, Util.getConfig().getProperty("APP_KEY_SEC"), new OnAuthListener() {
            @Override
            public void onWeiBoNotInstalled() {
                done(false);
            }

            @Override
            public void onWeiboVersionMisMatch() {
                done(false);
            }

            @Override
            public void onAuthPassed(String name, WeiboToken token) {
                if (sharedFile != null) {
                    SharedPreferences.Editor editor = getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
                    editor.putString("ACCESS_TOKEN", token.accessToken);
                    editor.putString("OPEN_ID", token.openID);
                    editor.putString("NAME", name);
                    editor.putString("EXPIRES_IN", String.valueOf(token.expiresIn));
                    editor.putString("REFRESH_TOKEN", token.refreshToken);
                    editor.putString("CLIENT_ID", String.valueOf(appId));
                    editor.putString("AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
                    editor.commit();
                }
                done(true);
            }

            @Override
            public void onAuthFail(int result, String err) {
                done(false);
            }
        });
        AuthHelper.auth(this, "");
    }

    private void done(boolean ok) {
        AuthHelper.unregister(this);
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
