/*
 * Turns the outcome of a QQ activity share into feedback: the no-argument handler only logs, the
 * one taking an error object logs its fields and shows a failure toast, and the Object handler
 * shows a success toast.
 */
package com.lorbevex.nextapp.ui.share;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ToastHelper;

class QqActivityShareResultListener implements com.tencent.tauth.b {

    final ShareManager host;

    QqActivityShareResultListener(ShareManager host) {
        this.host = host;
    }

    @Override
    public void a() {
        Logger.debug("KKK", "cancel_shared_to_qq");
    }

    @Override
    public void a(com.tencent.tauth.c e) {
        Logger.debug("KKK", "share qq exception  = " + e.c + " ; errorMessage = " + e.b);
        // host.context is read when this runs, so the toast appears in whatever context
        // ShareManager stored last.
        ToastHelper.show(host.context, host.context.getString(R.string.shared_to_qq_exception));
    }

    @Override
    public void a(Object o) {
        ToastHelper.show(host.context, host.context.getString(R.string.shared_to_qq_success));
    }
}
