/*
 * Result listener for a Wi-Fi Direct connect call: a failure makes the shared service refresh its
 * group information, and success is ignored.
 */
package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

class ConnectFailureListener implements WifiP2pManager.ActionListener {
    /**
     * Creating listener, kept only to reach its service.
     */
    final ConnectToGroupListener listener;

    ConnectFailureListener(ConnectToGroupListener connectToGroupListener) {
        this.listener = connectToGroupListener;
    }

    @Override
    public void onFailure(int reason) {
        this.listener.service.refreshGroupInfo();
    }

    @Override
    public void onSuccess() {
    }
}
