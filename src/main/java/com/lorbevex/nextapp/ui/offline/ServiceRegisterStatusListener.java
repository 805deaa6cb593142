package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

/**
 * Wi-Fi P2P action listener that logs at info level whether a local service registration succeeded
 * or failed, without the failure reason code.
 */
class ServiceRegisterStatusListener implements WifiP2pManager.ActionListener {
	final AppNetService service;

	ServiceRegisterStatusListener(AppNetService netService) {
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
