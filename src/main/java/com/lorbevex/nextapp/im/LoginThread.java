/*
 * Runs an XMPP connect and login off the calling thread through the AppInitializer singleton and
 * reports the result to a LoginHandler. The static AppInitializer.loggingIn flag is raised for the
 * attempt and cleared on both the success and the failure path. Success sends 10001; any exception
 * sends 10002 with an error code in arg1 and the message in obj.
 */
package com.lorbevex.nextapp.im;

import android.os.Message;

import org.jivesoftware.smack.XMPPException;

public class LoginThread extends Thread {
	
	private LoginHandler handler;
	
	private String username;
	private String password;
	
	public LoginThread(LoginHandler handler, String username, String password) {
		this.handler = handler;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		
		int errorCode = 0;
		String errorMessage = "";
		
		try {
			
			// If a session already exists, the thread returns at once: loggingIn is left as it is
			// and the handler gets no message.
			if (AppInitializer.getInstance().isLoggedIn()) {
				return;
			}
			
			AppInitializer.loggingIn = true;
			
			AppInitializer.getInstance().connect();
			
			AppInitializer.getInstance().login(username, password);

			handler.sendEmptyMessage(10001);
			AppInitializer.loggingIn = false;

			return;
			
		} catch (XMPPException xe) {
			
			// 401 is the default for XMPP failures; a server-supplied XMPPError code replaces it,
			// so an error carrying 409 reports 409.
			errorCode = 401;
			if (xe.getXMPPError() != null) {
				errorCode = xe.getXMPPError().getCode();
			}
			
			errorMessage = xe.getMessage();
			
			xe.printStackTrace();
			
		} catch (Exception e) {
			
			// Any non-XMPP failure, such as a network error during connect, is reported as 404.
			errorCode = 404;
			errorMessage = e.getMessage();
			
			e.printStackTrace();
		}

		// Reached only from the catch blocks, because the success path returns early after
		// clearing the flag itself.
		AppInitializer.loggingIn = false;
		
		Message msg = new Message();
		msg.what = 10002;
		msg.arg1 = errorCode;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}
}
