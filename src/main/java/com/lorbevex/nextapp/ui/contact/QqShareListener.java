/*
 * Reports the outcome of the share started by WeChatShareTask with a toast on AddFriendsUI.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final WeChatShareTask parent;

    QqShareListener(WeChatShareTask weChatShareTask) {
        parent = weChatShareTask;
    }

    @Override
    public void onCancel() {
        // No cancel toast is shown when shareMode is QQShare.SHARE_TO_QQ_TYPE_IMAGE. Errors and
        // completion always show a toast.
        if (parent.owner.shareMode != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            parent.owner.showToast(parent.owner.getString(R.string.cancel_shared_to_qq));
        }
    }

    @Override
    public void onError(UiError e) {
        parent.owner.showToast(parent.owner.getString(R.string.shared_to_qq_exception));
    }

    @Override
    public void onComplete(Object response) {
        parent.owner.showToast(parent.owner.getString(R.string.shared_to_qq_success));
    }
}
