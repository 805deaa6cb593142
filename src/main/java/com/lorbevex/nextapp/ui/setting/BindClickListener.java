/*
 * Routes taps on AccountBindUI's account rows. A tap on the Tencent row or on any other view opens
 * the unbind dialog when that account is already bound, and otherwise starts that account's
 * binding flow.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.tencent.weibo.sdk.android.api.util.Util;

class BindClickListener implements View.OnClickListener {

    final AccountBindUI ui;

    BindClickListener(AccountBindUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tencentLayout) {
            // bindingEnabled records which row was tapped, false for Tencent and true for any
            // other view, before the dialog or the binding starts.
            ui.bindingEnabled = false;
            if (ui.tencentBound) {
                ui.showUnbindDialog();
            } else {
                // The app id and secret come from the Tencent SDK's config; APP_KEY must hold a
                // decimal number for Long.valueOf.
                long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
                String appkey = Util.getConfig().getProperty("APP_KEY_SEC");
                ui.bindTencentAccount(appid, appkey);
            }
        } else {
            ui.bindingEnabled = true;
            if (ui.sinaBound) {
                ui.showUnbindDialog();
            } else {
                // The Sina result arrives later and asynchronously in WeiboAuthCallback.
                ui.weiboAuth.authorize(new WeiboAuthCallback(ui), 1);
            }
        }
    }
}
