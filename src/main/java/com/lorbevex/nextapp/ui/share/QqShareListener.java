/*
 * Shows the same QQ share toasts as QqShareCancelListener, except that the no-argument a() only
 * writes a debug line and shows no toast.
 */
package com.lorbevex.nextapp.ui.share;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ToastHelper;

class QqShareListener implements com.tencent.tauth.b {
    final ShareManager host;

    QqShareListener(ShareManager host) {
        this.host = host;
    }

    @Override
    public void a() {
        Logger.debug(
                "KKK", "cancel_shared_to_qq"
        );
    }

    @Override
    public void a(com.tencent.tauth.c error) {
        // The error object is ignored; only the generic exception string is shown.
        ToastHelper.show(host.context,
                host.context.getString(R.string.shared_to_qq_exception));
    }

    @Override
    public void a(Object response) {
        // Any response object, including null, gives the same success toast.
        ToastHelper.show(host.context,
                host.context.getString(R.string.shared_to_qq_success));
    }
}
