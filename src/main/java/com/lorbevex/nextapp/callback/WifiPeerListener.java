/*
 * Combines Wi-Fi P2P connection-info and peer-list listeners into one interface.
 */
package com.lorbevex.nextapp.callback;

import android.net.wifi.p2p.WifiP2pManager;

public interface WifiPeerListener extends WifiP2pManager.ConnectionInfoListener, WifiP2pManager.PeerListListener {
}
