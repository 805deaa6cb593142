package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

/**
 * Wi-Fi P2P action listener that only logs success or failure under the AppNetService tag and does
 * not log the failure reason code.
 */
class P2pActionLogListener implements WifiP2pManager.ActionListener {
	final AppNetService service;

	P2pActionLogListener(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void onFailure(int reason) {
		Logger.info("AppNetService", "onFailure!");
	}

	@Override
	public void onSuccess() {
		Logger.info("AppNetService", "onSuccess!");
	}
}
