/*
 * Handles Wi-Fi P2P DNS-SD service responses: a response whose instance name is exactly "nextapp"
 * makes the service connect to the device that reported it.
 */
package com.lorbevex.nextapp.ui.offline;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.lorbevex.nextapp.util.Logger;

class BonjourServiceListener implements WifiP2pManager.DnsSdServiceResponseListener {
	final AppNetService service;

	BonjourServiceListener(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void onDnsSdServiceAvailable(String instanceName, String regType, WifiP2pDevice device) {
		if ("nextapp".equals(instanceName)) {
			this.service.connectToDevice(device);
		}

		// Every response is logged, matched or not, and at error level.
		Logger.error("AppNetService", "onBonjourServiceAvailable " + device);
	}
}
