// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso.WeiboToken): a sign-in's token.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

    public String accessToken;
    /** Seconds the access token lasts. */
    public long expiresIn;
    public String refreshToken;
    public String openID;
}
