// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuthListener): the result of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** values holds uid, access_token and expires_in (seconds), or only code when a code was asked for. */
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
