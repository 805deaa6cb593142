// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler): sign-in through the Weibo client.
// The stand-in signs in through WeiboAuth directly; it opens no client activity.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        weiboAuth.authorize(listener, WeiboAuth.OBTAIN_AUTH_TOKEN);
    }

    /**
     * The app hands over its activity results here. The stand-in starts no client activity, so no
     * result belongs to it and the sign-in result has already gone to the listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
