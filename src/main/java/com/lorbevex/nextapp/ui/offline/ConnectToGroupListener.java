/*
 * Reacts to group info by starting a Wi-Fi Direct connection to one target device, but only when
 * there is no group or the group has no clients. The connect goes through the service's manager
 * and channel. A failed connect is handed to ConnectFailureListener, which makes the service
 * refresh group info.
 */
package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

class ConnectToGroupListener implements WifiP2pManager.GroupInfoListener {
    final AppNetService service;
    private final WifiP2pDevice device;

    ConnectToGroupListener(AppNetService appNetService, WifiP2pDevice wifiP2pDevice) {
        this.service = appNetService;
        this.device = wifiP2pDevice;
    }

    @Override
    public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
        try {
            // only connect when there is no group with clients yet
            if (wifiP2pGroup == null || wifiP2pGroup.getClientList() == null || wifiP2pGroup.getClientList().size() <= 0) {
                WifiP2pConfig wifiP2pConfig = new WifiP2pConfig();
                wifiP2pConfig.deviceAddress = this.device.deviceAddress;
                // Push-button setup, with no PIN.
                wifiP2pConfig.wps.setup = WpsInfo.PBC;
                this.service.p2pManager.connect(this.service.p2pChannel, wifiP2pConfig, new ConnectFailureListener(this));
            }
        } catch (Exception e) {
            // Any runtime error is printed and no connect is made.
            e.printStackTrace();
        }
    }
}
