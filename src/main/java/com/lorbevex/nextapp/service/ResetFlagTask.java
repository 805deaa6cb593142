/*
 * Timer task that clears the service's hasNotified flag when it fires.
 */
package com.lorbevex.nextapp.service;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {

    final XmppService service;
    
    ResetFlagTask(XmppService service) {
        this.service = service;
    }
    
	@Override
	public void run() {
		service.hasNotified = false;
	}
}
