/*
 * Hands a bound client the AppNetService instance given at construction, which getService returns.
 */
package com.lorbevex.nextapp.ui.offline;

import android.os.Binder;

public class AppNetServiceBinder extends Binder {
	final AppNetService service;

	public AppNetServiceBinder(AppNetService netService) {
		this.service = netService;
	}

	AppNetService getService() {
		return this.service;
	}
}
