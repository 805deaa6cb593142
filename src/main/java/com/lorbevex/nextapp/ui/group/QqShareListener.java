/*
 * Reports the outcome of a share started by InviteShareRunnable with a toast for success, error or
 * cancellation.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final InviteShareRunnable owner;

    QqShareListener(InviteShareRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object response) {
        owner.activity.showToast(owner.activity.getString(R.string.shared_to_qq_success));
    }

    @Override
    public void onError(UiError e) {
        owner.activity.showToast(owner.activity.getString(R.string.shared_to_qq_exception));
    }

    @Override
    public void onCancel() {
        // Cancellation shows no toast when the activity's selectMode is 5; in any other mode the
        // cancel message appears.
        if (owner.activity.selectMode != 5) {
            owner.activity.showToast(owner.activity.getString(R.string.cancel_shared_to_qq));
        }
    }
}
