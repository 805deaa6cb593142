/*
 * Shows the result of a Weibo status request as a toast: success only for a recognised reply, and
 * failure, after printing the stack trace, when the SDK reports an exception.
 */
package com.lorbevex.nextapp.ui.share;

import android.text.TextUtils;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboShareCallback implements RequestListener {

    final ShareManager host;

    WeiboShareCallback(ShareManager host) {
        this.host = host;
    }

    @Override
    public void onComplete(String s) {
        // Success is shown only when the body starts with {"created_at"; an empty or any other
        // reply shows no toast at all.
        if (!TextUtils.isEmpty(s) && s.startsWith("{\"created_at\"")) {
            ToastHelper.show(host.context, host.context.getString(R.string.zxing_bitmap_shared_success));
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        ToastHelper.show(host.context, host.context.getString(R.string.zxing_bitmap_shared_failure));
    }
}
