/*
 * Timer task that stores the current network state in the service's firstRun flag. When connected
 * and a context was given, it calls AppInitializer.init. If anything throws, init is tried once
 * more with the context, and a second failure is ignored.
 */
package com.lorbevex.nextapp.service;

import android.content.Context;

import com.lorbevex.nextapp.im.AppInitializer;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask{

    final XmppService service;
    
	private Context context;
	
	public NetworkCheckTask(XmppService service, Context context){
	    this.service = service;
	    this.context = context;
	}
	
	@Override
	public void run() {
		try {
			boolean networkConnected = service.isNetworkConnected();
			if(networkConnected){
				service.firstRun = true;
			}else {
				service.firstRun = false;
			}
			if(!service.firstRun){
				return;
			}
			if(context!=null){
				AppInitializer.init(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				AppInitializer.init(context);
			} catch (Exception e2) {
			}
		}
	}
}
