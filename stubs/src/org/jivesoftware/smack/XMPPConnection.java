// Stand-in for Smack's org.jivesoftware.smack.XMPPConnection (own code, only what the app calls).
// It speaks a small line protocol to stubserver.ChatServer instead of XMPP: one JSON object per
// line, UTF-8.
//   client -> server  {"op":"login","user":U,"password":P,"resource":R}
//                     {"op":"message","id":I,"to":JID,"type":T,"msgtype":M,"body":B}
//   server -> client  {"op":"login","ok":true,"jid":"U@domain/R"}
//                     {"op":"login","ok":false,"code":401,"message":...}
//                     {"op":"message","id":I,"from":JID,"to":JID,"type":T,"msgtype":M,"msgTime":ms,"body":B}
package org.jivesoftware.smack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One connection to the chat server: connect, log in under a resource, send packets, and hand
 * every packet read to the registered listeners whose filter accepts it (on the reader thread).
 */
public class XMPPConnection {

	private static final int TIMEOUT_MS = 15000;

	private final String host;
	private final int port;

	private Socket socket;
	private Writer writer;
	private Thread readerThread;
	private volatile boolean connected;
	private volatile String user;

	private final Object loginLock = new Object();
	private JSONObject loginAnswer;

	private final Map<PacketListener, PacketFilter> listeners = new LinkedHashMap<PacketListener, PacketFilter>();
	/** Packets read while no listener was registered (e.g. the offline messages sent at login). */
	private final List<Packet> pending = new ArrayList<Packet>();
	private final Object dispatchLock = new Object();

	public XMPPConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}


	public synchronized void connect() throws XMPPException {
		if (connected)
			return;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
			socket = s;
			writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(
					s.getInputStream(), StandardCharsets.UTF_8));
			connected = true;
			readerThread = new Thread("chat-reader") {
				@Override
				public void run() {
					readLoop(reader);
				}
			};
			readerThread.setDaemon(true);
			readerThread.start();
		} catch (IOException e) {
			throw new XMPPException("Could not connect to " + host + ":" + port, e);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isAuthenticated() {
		return connected && user != null;
	}

	/** Logs in and waits for the server's answer; a refusal carries the server's error code. */
	public void login(String username, String password, String resource) throws XMPPException {
		if (!connected)
			throw new XMPPException("Not connected to server.");
		JSONObject answer;
		synchronized (loginLock) {
			loginAnswer = null;
			try {
				JSONObject req = new JSONObject();
				req.put("op", "login");
				req.put("user", username);
				req.put("password", password);
				req.put("resource", resource);
				write(req);
				long end = System.currentTimeMillis() + TIMEOUT_MS;
				while (loginAnswer == null && connected) {
					long left = end - System.currentTimeMillis();
					if (left <= 0)
						break;
					loginLock.wait(left);
				}
			} catch (JSONException e) {
				throw new XMPPException(e.getMessage(), e);
			} catch (IOException e) {
				throw new XMPPException("Connection lost", e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new XMPPException("Interrupted", e);
			}
			answer = loginAnswer;
		}
		if (answer == null)
			throw new XMPPException("No response from the server.");
		if (!answer.optBoolean("ok")) {
			throw new XMPPException(new XMPPError(answer.optInt("code", 401), answer.optString("message",
					"not-authorized")));
		}
		user = answer.optString("jid");
	}

	/** The full JID of the logged-in user, uid@domain/resource; null before login. */
	public String getUser() {
		return user;
	}

	/** The packets read before the first listener came are handed to it now, in order. */
	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		if (listener == null)
			throw new NullPointerException("Packet listener is null.");
		synchronized (dispatchLock) {
			synchronized (listeners) {
				listeners.put(listener, filter);
			}
			List<Packet> held = new ArrayList<Packet>(pending);
			pending.clear();
			for (Packet p : held)
				dispatch(p);
		}
	}

	public void removePacketListener(PacketListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Sends a message packet; the server sets its sender to this connection's JID. */
	public void sendPacket(Packet packet) {
		if (!connected)
			throw new IllegalStateException("Not connected to server.");
		if (!(packet instanceof Message))
			return;
		Message m = (Message) packet;
		try {
			JSONObject json = new JSONObject();
			json.put("op", "message");
			json.put("id", m.getPacketID());
			json.put("to", m.getTo());
			json.put("type", m.getType().name());
			if (m.getMsgtype() != null)
				json.put("msgtype", m.getMsgtype().name());
			json.put("body", m.getBody());
			write(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			closeQuietly();
			throw new IllegalStateException("Connection lost", e);
		}
	}

	public void disconnect() {
		closeQuietly();
		synchronized (listeners) {
			listeners.clear();
		}
		synchronized (dispatchLock) {
			pending.clear();
		}
	}

	private void write(JSONObject json) throws IOException {
		synchronized (this) {
			if (writer == null)
				throw new IOException("closed");
			writer.write(json.toString());
			writer.write('\n');
			writer.flush();
		}
	}

	private void readLoop(BufferedReader reader) {
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;
				JSONObject json;
				try {
					json = new JSONObject(line);
				} catch (JSONException e) {
					continue;
				}
				String op = json.optString("op");
				if ("login".equals(op)) {
					synchronized (loginLock) {
						loginAnswer = json;
						loginLock.notifyAll();
					}
				} else if ("message".equals(op)) {
					dispatch(parseMessage(json));
				}
			}
		} catch (IOException e) {
			// the socket was closed
		} finally {
			closeQuietly();
		}
	}

	private static Message parseMessage(JSONObject json) {
		Message m = new Message();
		m.setPacketID(json.optString("id", null));
		m.setFrom(json.optString("from", null));
		m.setTo(json.optString("to", null));
		try {
			m.setType(Message.Type.valueOf(json.optString("type", "normal")));
		} catch (IllegalArgumentException e) {
			m.setType(Message.Type.normal);
		}
		String msgtype = json.optString("msgtype", null);
		if (msgtype != null) {
			try {
				m.setMsgtype(Message.MsgType.valueOf(msgtype));
			} catch (IllegalArgumentException e) {
				// unknown kinds stay null; the app drops them
			}
		}
		m.setMsgTime(json.optLong("msgTime"));
		m.setBody(json.optString("body", null));
		return m;
	}

	private void dispatch(Packet packet) {
		Map<PacketListener, PacketFilter> copy;
		synchronized (dispatchLock) {
		synchronized (listeners) {
			copy = new LinkedHashMap<PacketListener, PacketFilter>(listeners);
		}
		if (copy.isEmpty()) {
			pending.add(packet);
			return;
		}
		for (Map.Entry<PacketListener, PacketFilter> e : copy.entrySet()) {
			if (e.getValue() == null || e.getValue().accept(packet)) {
				try {
					e.getKey().processPacket(packet);
				} catch (RuntimeException ex) {
					ex.printStackTrace();
				}
			}
		}
		}
	}

	private void closeQuietly() {
		connected = false;
		user = null;
		synchronized (loginLock) {
			loginLock.notifyAll();
		}
		synchronized (this) {
			writer = null;
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
				socket = null;
			}
		}
	}
}
