package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

/**
 * Wi-Fi P2P action listener for a service discovery request that logs whether discovery started
 * and, on failure, the reason code the framework reports.
 */
class ServiceDiscoveryListener implements WifiP2pManager.ActionListener {
	final AppNetService service;

	ServiceDiscoveryListener(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void onFailure(int reason) {
		Logger.info("AppNetService", "Service discovery failure code " + reason);
	}

	@Override
	public void onSuccess() {
		Logger.info("AppNetService", "Service discovery was initiated");
	}
}
