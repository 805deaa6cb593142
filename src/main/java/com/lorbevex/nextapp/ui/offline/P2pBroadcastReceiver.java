/*
 * Routes Wi-Fi Direct system broadcasts to the service. A state change enables or disables it and
 * starts discovery when enabled. A peer change requests the peer list. A connection change
 * requests connection info, or restarts discovery and refreshes the group. A this-device change
 * passes the device on. The single listener is cast to both PeerListListener and
 * ConnectionInfoListener, so it must implement both.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.callback.WifiPeerListener;
import com.lorbevex.nextapp.util.Logger;

public class P2pBroadcastReceiver extends BroadcastReceiver {
    /**
     * A listener that lacks the interface needed for a broadcast fails with ClassCastException on
     * that broadcast.
     */
    WifiPeerListener listener;
    private AppNetService service;

    public P2pBroadcastReceiver(AppNetService appNetService, WifiPeerListener wifiPeerListener) {
        this.service = appNetService;
        this.listener = wifiPeerListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state;
        String action = intent.getAction();
        if ("android.net.wifi.p2p.STATE_CHANGED".equals(action)) {
            state = intent.getIntExtra("wifi_p2p_state", -1);
            // Any other state, including a missing extra (-1), disables the service.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                this.service.setServiceEnabled(true);
                this.service.discoverPeers();
            } else {
                this.service.setServiceEnabled(false);
            }
            Logger.debug("WiFiDirectBroadcastReceiver", "P2P state changed - state:" + state);
        } else if ("android.net.wifi.p2p.PEERS_CHANGED".equals(action)) {
            // Peer and connection events act only once isP2pReady is true. Before that, a peer
            // change is only logged and a connection change is dropped without logging.
            if (this.service.isP2pReady()) {
                this.service.requestPeers((WifiP2pManager.PeerListListener) this.listener);
            }
            Logger.debug("WiFiDirectBroadcastReceiver", "P2P peers changed");
        } else if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
            if (this.service.isP2pReady()) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                // When disconnected, both discovery and a group refresh run, so the peer list can
                // be pruned against the new group.
                if (networkInfo.isConnected()) {
                    this.service.requestConnectionInfo((WifiP2pManager.ConnectionInfoListener) this.listener);
                } else {
                    this.service.discoverPeers();
                    this.service.refreshGroupInfo();
                }
                Logger.debug("WiFiDirectBroadcastReceiver", "P2P connection changed - networkInfo:" + networkInfo.toString());
            }
        } else if ("android.net.wifi.p2p.THIS_DEVICE_CHANGED".equals(action)) {
            // The device comes from the "wifiP2pDevice" extra.
            this.service.ensureDeviceAddress((WifiP2pDevice) intent.getParcelableExtra("wifiP2pDevice"));
        } else {
            // Other actions are only logged.
            Logger.debug("WiFiDirectBroadcastReceiver", "Other P2P change action - " + action);
        }
    }
}
