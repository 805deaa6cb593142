/*
 * Prunes the service's peer list against the group's current clients. Each peer whose device name
 * matches no client's device address is announced as gone, removed, and its uid collected. If any
 * peer was removed, the service is notified of the new list once and then each removed uid is
 * broadcast. Errors, including a null group, are printed and stop the sync.
 */
package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.model.P2pUserInfo;

import java.util.ArrayList;
import java.util.List;

class GroupClientSyncListener implements WifiP2pManager.GroupInfoListener {
    final AppNetService service;

    GroupClientSyncListener(AppNetService appNetService) {
        this.service = appNetService;
    }

    @Override
    public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
        try {
            List<String> removedIds = new ArrayList<>();
            int i = 0;
            // An index loop is used because peers are removed in place. The i-- before i++ keeps
            // the index on the same slot: removing index 1 from [a,b,c] moves c to index 1, and c
            // is checked next.
            while (i < this.service.peerList.size()) {
                boolean inGroup = false;
                P2pUserInfo p2pUserInfo = (P2pUserInfo) this.service.peerList.get(i);
                // A null client list matches no peer, so every peer is removed.
                if (wifiP2pGroup.getClientList() != null) {
                    for (WifiP2pDevice wifiP2pDevice : wifiP2pGroup.getClientList()) {
                        if (wifiP2pDevice.deviceAddress.equals(p2pUserInfo.getDeviceName())) {
                            inGroup = true;
                            break;
                        }
                    }
                }
                // peers no longer among the group's clients are dropped
                if (!inGroup) {
                    removedIds.add(new String(p2pUserInfo.getUid()));
                    this.service.broadcastPeerPresence(p2pUserInfo, false);
                    this.service.peerList.remove(i);
                    i--;
                }
                i++;
            }
            // When nothing was removed, no notification or broadcast is sent.
            if (removedIds.size() > 0) {
                this.service.notifyPeerListChanged(this.service.peerList);
                for (String removedId : removedIds) {
                    this.service.broadcastUserId(removedId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
