/*
 * Acts only when group info reports no group. It creates the local user if it is missing, sets its
 * status to 3, clears busy and flushes pending peers. If the service is connected, it schedules a
 * RestartDiscoveryTask. A non-null group is ignored.
 */
package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;

import com.lorbevex.nextapp.model.P2pUserInfo;

class GroupInfoRetryListener implements WifiP2pManager.GroupInfoListener {
    final AppNetService service;

    GroupInfoRetryListener(AppNetService appNetService) {
        this.service = appNetService;
    }

    @Override
    public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
        if (wifiP2pGroup == null) {
            try {
                if (this.service.localUser == null) {
                    this.service.localUser = new P2pUserInfo();
                }
                this.service.localUser.setStatus(3);
                this.service.busy = false;
                this.service.flushPendingPeers();
                if (this.service.connected) {
                    // random delay of up to five seconds before restarting discovery
                    new Handler().postDelayed(new RestartDiscoveryTask(this), (long) ((Math.random() * 5000.0d)));
                }
            } catch (Exception e) {
                // Errors, including a Handler created on a thread without a Looper, are printed.
                e.printStackTrace();
            }
        }
    }
}
