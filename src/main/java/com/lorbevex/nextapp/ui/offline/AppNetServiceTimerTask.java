/*
 * Timer task that calls refreshGroupInfo on the service at each run, but only while the service's
 * connecting flag is true.
 */
package com.lorbevex.nextapp.ui.offline;

import java.util.TimerTask;

class AppNetServiceTimerTask extends TimerTask {
	final AppNetService service;

	AppNetServiceTimerTask(AppNetService netService) {
		this.service = netService;
	}

	@Override
	public void run() {
		if (this.service.connecting)
			this.service.refreshGroupInfo();
	}
}
