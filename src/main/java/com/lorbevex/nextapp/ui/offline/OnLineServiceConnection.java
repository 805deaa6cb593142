/*
 * On binding to the network service, stores the service in the list screen and rebuilds the
 * screen's people list from the service's peers. Only peers whose isMuted() is true are kept, and
 * the result is passed to the adapter. Disconnection is ignored, so the screen keeps its last
 * service reference.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorbevex.nextapp.model.P2pUserInfo;

import java.util.List;

class OnLineServiceConnection implements ServiceConnection {
    final OnLineListUI activity;

    OnLineServiceConnection(OnLineListUI onLineListUI) {
        this.activity = onLineListUI;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.netService = ((AppNetServiceBinder) iBinder).getService();
        // Clearing first keeps a rebind from adding the same peers twice.
        this.activity.people.clear();
        for (P2pUserInfo peer : (List<P2pUserInfo>) this.activity.netService.getPeers()) {
            if (peer.isMuted()) {
                this.activity.people.add(peer);
            }
        }
        this.activity.peopleAdapter.setItems(this.activity.people);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
