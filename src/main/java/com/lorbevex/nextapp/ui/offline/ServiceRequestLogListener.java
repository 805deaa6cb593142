package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

/**
 * Logs whether adding a service request succeeded or failed; unlike ServiceRequestAddListener it
 * starts no discovery afterwards.
 */
class ServiceRequestLogListener implements WifiP2pManager.ActionListener {
	final AppNetService service;

	ServiceRequestLogListener(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void onFailure(int reason) {
		Logger.info("AppNetService", "Error adding service request.");
	}

	@Override
	public void onSuccess() {
		Logger.info("AppNetService", "Added a service request.");
	}
}
