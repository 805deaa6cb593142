/*
 * Request listener given to ShareManager in QuickMarkShowUI.initAuth that reports Weibo share
 * results as toasts; a completed request counts as success whatever the response text, and an
 * exception is also logged.
 */
package com.lorbevex.nextapp.ui.quickmark;

import com.lorbevex.nextapp.util.Logger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboShareListener implements RequestListener{
    final QuickMarkShowUI activity;
    WeiboShareListener(QuickMarkShowUI activity){
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        activity.showToast("二维码分享成功");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        activity.showToast("二维码分享失败");
        Logger.debug("KKK", "新浪微博异常： error = " + e.toString());
    }
}
