/*
 * Action listener for a Wi-Fi Direct call that ignores both success and failure, so the caller
 * gets no report of the outcome.
 */
package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

class ServiceActionListener implements WifiP2pManager.ActionListener {
    final AppNetService service;

    ServiceActionListener(AppNetService appNetService) {
        this.service = appNetService;
    }

    @Override
    public void onFailure(int reason) {
    }

    @Override
    public void onSuccess() {
    }
}
