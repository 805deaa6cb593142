/*
 * Turns the outcome of a QQ share into toasts on the ShareManager's context: each of the three a
 * overrides shows its own result string.
 */
package com.lorbevex.nextapp.ui.share;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;

class QqShareCancelListener implements com.tencent.tauth.b {

    final ShareManager host;

    QqShareCancelListener(ShareManager host) {
        this.host = host;
    }

    @Override
    public void a() {
        // The no-argument a() shows the cancel_shared_to_qq text unless host.imageShareType is 5,
        // in which case nothing is shown.
        if (host.imageShareType != 5) {
            ToastHelper.show(
                    host.context,
                    host.context.getString(R.string.cancel_shared_to_qq));
        }
    }

    @Override
    public void a(com.tencent.tauth.c error) {
        // The overload taking a c object ignores its content and always shows the generic
        // exception text.
        ToastHelper.show(host.context,
                host.context.getString(R.string.shared_to_qq_exception));
    }

    @Override
    public void a(Object response) {
        ToastHelper.show(host.context,
                host.context.getString(R.string.shared_to_qq_success));
    }
}
