/*
 * Shows the same toasts as QqShareListener, and the error overload also logs the c and b fields of
 * the error object under the KKK tag before its toast.
 */
package com.lorbevex.nextapp.ui.share;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ToastHelper;

class QqShareLoggingListener implements com.tencent.tauth.b {
    final ShareManager host;

    QqShareLoggingListener(ShareManager host) {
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
        // error must be non-null here, because its fields are read to build the log line.
        Logger.debug(
                "KKK", "share qq exception  = " + error.c + " ; errorMessage = " + error.b
        );
        ToastHelper.show(host.context,
                host.context.getString(R.string.shared_to_qq_exception));
    }

    @Override
    public void a(Object response) {
        // The response content is not inspected; any value gives the success toast.
        ToastHelper.show(host.context,
                host.context.getString(R.string.shared_to_qq_success));
    }

}
