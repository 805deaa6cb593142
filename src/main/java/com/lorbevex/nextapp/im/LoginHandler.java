/*
 * Turns the login thread's result messages into app-wide broadcasts. What 10001 means is success:
 * it broadcasts the success action and starts XmppService with the message-listener action. What
 * 10002 means is failure: it broadcasts the error action with the thread's error code and message.
 * The handler runs on the looper it was bound to when constructed, so these steps run there rather
 * than on the login thread.
 */
package com.lorbevex.nextapp.im;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

public class LoginHandler extends Handler {
	
	/**
	 * Used only to start XmppService once login succeeds.
	 */
	private Context context;
	
	public LoginHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 10001:
			
			AppUtils.sendBroadcast(NextApplication.appContext, "com.lorbevex.nextapp.service.xmppservice.login.success", null);
			
			// Runs after the success broadcast, so receivers hear of the login before the listener
			// service is asked to start.
			registerMessageListener();
			
			Logger.debug("XmppHandler", "xmpp login success");
			break;
			
		case 10002:
			
			Bundle b = new Bundle();
			// Packed as strings: index 0 is the numeric error code set by LoginThread (for example
			// "401"), index 1 is the exception message.
			String data[] = new String[] { String.valueOf(msg.arg1), (String) msg.obj };
			b.putStringArray("com.lorbevex.nextapp.service.xmppservice.login.error", data);
			AppUtils.sendBroadcast(NextApplication.appContext, "com.lorbevex.nextapp.service.xmppservice.login.error", b);
			
			Logger.debug("XmppHandler", "xmpp login error [ " + msg.arg1 + " ] " + msg.obj);
			break;
		}
	}
	
	private void registerMessageListener() {
		
		AppUtils.startService(context, XmppService.class, "com.lorbevex.nextapp.service.xmppservice.login.messagelistener", null, null);
	}
}
