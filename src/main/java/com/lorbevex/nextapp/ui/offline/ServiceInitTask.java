/*
 * Runnable that runs three AppNetService setup calls in order: it adds the local service, sets the
 * DNS-SD response listeners, then adds a service request.
 */
package com.lorbevex.nextapp.ui.offline;

class ServiceInitTask implements Runnable{
	final AppNetService service;
	ServiceInitTask(AppNetService service){
		this.service = service;
	}
	@Override
	public void run() {
		service.addLocalService();
        service.setDnsSdResponseListeners();
        service.addServiceRequest();
	}
}
