/*
 * Shows a toast for the outcome of a Tencent Weibo invitation post, picking the success or failure
 * string from the SDK result. A null result is only logged. A cast failure or any exception while
 * showing the toast is caught and printed.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

class TencentInviteCallback implements HttpCallback {
    final AddTencentWeiboFriendsUI owner;

    TencentInviteCallback(AddTencentWeiboFriendsUI ui) {
        owner = ui;
    }

    @Override
    public void onResult(Object object) {
        if (object != null) {
            ModelResult model;

            try {
                Logger.debug("KKK", "发腾迅微博结果： arg0 = " + object.toString());
                model = (ModelResult) object;
                if (model.isSuccess()) {

                    owner.showToast(owner
                            .getString(R.string.invite_friends_success));
                } else {
                    owner.showToast(owner
                            .getString(R.string.invite_friends_failure));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug("KKK", "发腾迅微博异常");
        }

    }

}
