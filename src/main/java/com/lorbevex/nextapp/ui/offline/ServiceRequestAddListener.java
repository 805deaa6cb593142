package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

/**
 * Wi-Fi P2P action listener for adding a service request: it logs the outcome and, only on
 * success, starts service discovery on the service.
 */
class ServiceRequestAddListener implements WifiP2pManager.ActionListener {
	final AppNetService service;

	ServiceRequestAddListener(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void onFailure(int reason) {
		Logger.info("AppNetService", "Error adding service request.");
	}

	@Override
	public void onSuccess() {
		Logger.info("AppNetService", "Added a service request.");

		// Discovery is chained here, so if adding the request fails, discovery never starts from
		// this listener.
		this.service.discoverServices();
	}
}
