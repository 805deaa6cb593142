// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso.OnAuthListener): the result
// of a single sign-on.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();

    /** name is the account's name. */
    void onAuthPassed(String name, WeiboToken token);

    void onAuthFail(int result, String err);
}
