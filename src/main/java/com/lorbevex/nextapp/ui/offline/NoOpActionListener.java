package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pManager;

/**
 * Wi-Fi P2P action listener whose success and failure callbacks do nothing, so the failure reason
 * code is dropped.
 */
class NoOpActionListener implements WifiP2pManager.ActionListener {
	final AppNetService service;

	NoOpActionListener(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void onFailure(int reason) {
	}

	@Override
	public void onSuccess() {
	}
}
