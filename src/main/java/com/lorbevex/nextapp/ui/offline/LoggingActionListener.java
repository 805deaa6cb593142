/*
 * Action listener for a Wi-Fi Direct call that only logs the outcome under tag "KKK", with the
 * numeric reason on failure. It changes no state.
 */
package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

class LoggingActionListener implements WifiP2pManager.ActionListener {
    final AppNetService service;

    LoggingActionListener(AppNetService appNetService) {
        this.service = appNetService;
    }

    @Override
    public void onFailure(int reason) {
        Logger.debug("KKK", "success failure reasonCode = " + reason);
    }

    @Override
    public void onSuccess() {
        Logger.debug("KKK", "success exit");
    }
}
