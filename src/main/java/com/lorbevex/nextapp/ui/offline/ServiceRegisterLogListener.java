package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

/**
 * Wi-Fi P2P action listener for a local service registration that logs success or failure at info
 * level, without the failure reason code.
 */
class ServiceRegisterLogListener implements WifiP2pManager.ActionListener {
	final AppNetService service;

	ServiceRegisterLogListener(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void onFailure(int reason) {
		Logger.info("AppNetService", "FAILED to register service");
	}

	@Override
	public void onSuccess() {
		Logger.info("AppNetService", "REGISTERED SERVICE");
	}
}
