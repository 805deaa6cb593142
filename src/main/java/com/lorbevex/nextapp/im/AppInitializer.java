package com.lorbevex.nextapp.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.util.AppUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Holds the app's one chat connection and starts the chat login.
 *
 * The chat server's address comes from one setting, the system properties
 * nextapp.chat.host (default "open.service.example", the app's own service host, which the
 * stand-in setup's hosts file points at this machine) and nextapp.chat.port (default 5222, the
 * port stubserver.ChatServer is started on). The host is also the JID domain: uid@host/device.
 */
public class AppInitializer {

	static final String HOST = System.getProperty("nextapp.chat.host", "open.service.example");
	static final int PORT = Integer.getInteger("nextapp.chat.port", 5222);

	/** False until init ran in this process (NextApplication resets it at start). */
	public static boolean initialized;

	/** True while a LoginThread is connecting and logging in. */
	public static boolean loggingIn;

	private static AppInitializer instance;

	private XMPPConnection connection;

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance() {
		if (instance == null)
			instance = new AppInitializer();
		return instance;
	}

	/**
	 * Starts the chat login for the current user: XmppService gets the login action with
	 * {uid, token} under the action's key. Does nothing without a logged-in user.
	 */
	public static void init(Context context) {
		if (NextApplication.currentUser == null || TextUtils.isEmpty(NextApplication.currentUser.getUid()))
			return;
		Bundle bundle = new Bundle();
		bundle.putStringArray("com.lorbevex.nextapp.service.xmppservice.login", new String[] {
				NextApplication.currentUser.getUid(), NextApplication.currentUser.getToken() });
		AppUtils.startService(context, XmppService.class, "com.lorbevex.nextapp.service.xmppservice.login",
				"com.lorbevex.nextapp.service.xmppservice.login", bundle);
		initialized = true;
	}

	public synchronized boolean isLoggedIn() {
		return connection != null && connection.isAuthenticated();
	}

	/** Creates the connection to the chat server if there is none yet. */
	public synchronized void initConnection() {
		if (connection == null)
			connection = new XMPPConnection(HOST, PORT);
	}

	public void connect() throws XMPPException {
		initConnection();
		getConnection().connect();
	}

	/** Logs in under this device's id as the resource, so a login elsewhere can be told apart. */
	public void login(String user, String password) throws XMPPException {
		getConnection().login(user, password, AppUtils.getDeviceId(NextApplication.appContext));
	}

	public synchronized XMPPConnection getConnection() {
		return connection;
	}

	/** Closes the connection and forgets it; the next init logs in anew. */
	public synchronized void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
		initialized = false;
		loggingIn = false;
	}
}
