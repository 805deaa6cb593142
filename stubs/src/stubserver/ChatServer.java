// Stand-in for the app's chat (XMPP) server. It speaks the line protocol of the
// org.jivesoftware.smack stand-in (see stubs/src/org/jivesoftware/smack/XMPPConnection.java):
// one JSON object per line. It keeps everything in memory: who is logged in, the messages kept
// for users who are offline, the members of groups.
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays messages between logged-in users, keeps them for users who are offline and hands them
 * over at their next login (a conversation's chat messages as one batch, see batches), and
 * answers every message it accepts with a receipt (a msgStatus message with the same id, body
 * {"state":"delivered"} or {"state":"stored"}). A receipt that a client sends (msgStatus) is
 * relayed like any message. A second login of the same user from another resource (device) gets
 * the first one a system message of type -1 and closes it.
 *
 * A 1:1 chat message from a sender whom the receiver muted (the HTTP stand-in's "masks") goes out
 * with "masked": true in its body, as the app reads it.
 *
 * Addresses: a user is "uid@domain/resource". A 1:1 message goes to "uid@domain"; a group message
 * (msgtype groupchat or super_groupchat) goes to "groupId@domain" and reaches every member that
 * the HTTP stand-in registered with setGroupMembers, except the sender.
 *
 * The HTTP stand-in tells this server the login tokens (setToken) and sends the system messages
 * its actions cause (sendSystem: a friend request, an invitation, ...).
 */
public class ChatServer {

	private static ChatServer running;

	/** Tokens by uid; a uid with no token registered may log in with any non-empty password. */
	private static final Map<String, String> tokens = new HashMap<String, String>();
	/** Group members by msgtype + ":" + group id. */
	private static final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

	private final ServerSocket serverSocket;
	private final String domain;
	private final Map<String, Session> online = new HashMap<String, Session>();
	private final Map<String, List<JSONObject>> offline = new HashMap<String, List<JSONObject>>();

	private ChatServer(int port, String domain) throws IOException {
		this.serverSocket = new ServerSocket();
		// A restarted server takes its port back at once, without waiting out TIME_WAIT.
		this.serverSocket.setReuseAddress(true);
		this.serverSocket.bind(new InetSocketAddress(StubServer.IP, port), 50);
		this.domain = domain;
	}

	/**
	 * Starts the server on the loopback port (0 picks a free one; getPort tells which). The JID
	 * domain is the system property nextapp.chat.host, as the app's AppInitializer reads it.
	 */
	public static synchronized ChatServer start(int port) throws IOException {
		if (running != null)
			return running;
		ChatServer server = new ChatServer(port, System.getProperty("nextapp.chat.host", "open.service.example"));
		Thread t = new Thread("chat-server-accept") {
			@Override
			public void run() {
				running().acceptLoop();
			}
		};
		running = server;
		t.setDaemon(true);
		t.start();
		return server;
	}

	/** Closes the server and every connection; the stored messages are dropped. */
	public static synchronized void stop() {
		ChatServer server = running;
		running = null;
		if (server == null)
			return;
		try {
			server.serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		List<Session> sessions;
		synchronized (server) {
			sessions = new ArrayList<Session>(server.online.values());
			server.online.clear();
			server.offline.clear();
		}
		for (Session s : sessions)
			s.close();
	}

	/** Back to the start state: every connection closed, no stored messages, tokens or groups. */
	public static void reset() {
		ChatServer server = running();
		synchronized (ChatServer.class) {
			tokens.clear();
			groups.clear();
		}
		if (server == null)
			return;
		List<Session> sessions;
		synchronized (server) {
			sessions = new ArrayList<Session>(server.online.values());
			server.online.clear();
			server.offline.clear();
		}
		for (Session s : sessions)
			s.close();
	}

	private static synchronized ChatServer running() {
		return running;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public static synchronized void setToken(String uid, String token) {
		tokens.put(uid, token);
	}

	/** Registers the members (uids) of a group; msgtype is "groupchat" or "super_groupchat". */
	public static synchronized void setGroupMembers(String msgtype, String groupId, Collection<String> uids) {
		groups.put(msgtype + ":" + groupId, new LinkedHashSet<String>(uids));
	}

	private static synchronized Set<String> members(String msgtype, String groupId) {
		Set<String> s = groups.get(msgtype + ":" + groupId);
		return s == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(s);
	}

	private static synchronized boolean tokenMatches(String uid, String password) {
		if (password == null || password.length() == 0)
			return false;
		String token = tokens.get(uid);
		return token == null || token.equals(password);
	}

	/**
	 * Sends a system message (msgtype system) from the server to a user, now or at their next
	 * login. body is the app's JSON (type, and the fields of that type). Returns the message id.
	 */
	public static String sendSystem(String toUid, JSONObject body) {
		ChatServer server = running();
		if (server == null)
			return null;
		JSONObject msg = new JSONObject();
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		try {
			msg.put("op", "message");
			msg.put("id", id);
			msg.put("from", "system@" + server.domain);
			msg.put("to", toUid + "@" + server.domain);
			msg.put("type", "normal");
			msg.put("msgtype", "system");
			msg.put("msgTime", System.currentTimeMillis());
			msg.put("body", body.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		server.deliver(toUid, msg);
		return id;
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread t = new Thread("chat-server-client") {
					@Override
					public void run() {
						new Session(socket).serve();
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Hands msg to the user's open session, or keeps it for the next login. True if handed over. */
	private boolean deliver(String uid, JSONObject msg) {
		Session s;
		synchronized (this) {
			s = online.get(uid);
			if (s == null) {
				keep(uid, msg);
				return false;
			}
		}
		if (!s.send(msg)) {
			synchronized (this) {
				keep(uid, msg);
			}
			return false;
		}
		return true;
	}

	/** Keeps msg for the user; a message sent again (same id, a resend) replaces the kept one. */
	private void keep(String uid, JSONObject msg) {
		List<JSONObject> box = offline.get(uid);
		if (box == null) {
			box = new ArrayList<JSONObject>();
			offline.put(uid, box);
		}
		for (int i = 0; i < box.size(); i++) {
			if (box.get(i).optString("id").equals(msg.optString("id"))) {
				box.set(i, msg);
				return;
			}
		}
		box.add(msg);
	}

	/** Whether the user has a logged-in session now. */
	public static boolean isOnline(String uid) {
		ChatServer server = running();
		if (server == null)
			return false;
		synchronized (server) {
			return server.online.containsKey(uid);
		}
	}

	private static String localPart(String jid) {
		if (jid == null)
			return "";
		int at = jid.indexOf('@');
		return at < 0 ? jid : jid.substring(0, at);
	}

	private class Session {
		private final Socket socket;
		private Writer writer;
		private String uid;
		private String jid;

		Session(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			try {
				writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(),
						StandardCharsets.UTF_8));
				String line;
				while ((line = reader.readLine()) != null) {
					JSONObject json;
					try {
						json = new JSONObject(line);
					} catch (JSONException e) {
						continue;
					}
					String op = json.optString("op");
					if ("login".equals(op))
						login(json);
					else if ("message".equals(op) && uid != null)
						message(json);
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				synchronized (ChatServer.this) {
					if (uid != null && online.get(uid) == this)
						online.remove(uid);
				}
				close();
			}
		}

		private void login(JSONObject req) {
			String user = req.optString("user");
			String resource = req.optString("resource", "");
			JSONObject answer = new JSONObject();
			try {
				answer.put("op", "login");
				if (user.length() == 0 || !tokenMatches(user, req.optString("password"))) {
					answer.put("ok", false);
					answer.put("code", 401);
					answer.put("message", "not-authorized");
					send(answer);
					return;
				}
				uid = user;
				jid = user + "@" + domain + "/" + resource;
				answer.put("ok", true);
				answer.put("jid", jid);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			Session old;
			List<JSONObject> kept;
			// The answer goes out before any message can be handed to this session.
			synchronized (ChatServer.this) {
				send(answer);
				old = online.put(uid, this);
				kept = offline.remove(uid);
			}
			if (old != null && old != this) {
				if (!jid.equals(old.jid))
					old.send(kickNotice(old.jid));
				old.close();
			}
			if (kept != null) {
				for (JSONObject m : batches(kept)) {
					try {
						m.put("to", jid);
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
					send(m);
				}
			}
		}

		/**
		 * The kept chat messages go out as one batch per conversation (a sender's 1:1 messages, a
		 * group's messages): a message of the same kind whose body is the first message's body with
		 * type 10000 and "list", the kept bodies each with its "msgid" and "msgTime". System
		 * messages and receipts go out as they are.
		 */
		private List<JSONObject> batches(List<JSONObject> kept) {
			Map<String, List<JSONObject>> byChat = new java.util.LinkedHashMap<String, List<JSONObject>>();
			for (JSONObject m : kept) {
				String msgtype = m.optString("msgtype");
				String key;
				if ("normalchat".equals(msgtype))
					key = msgtype + ":" + localPart(m.optString("from"));
				else if ("groupchat".equals(msgtype) || "super_groupchat".equals(msgtype))
					key = msgtype + ":" + localPart(m.optString("to"));
				else
					key = m.optString("id") + ":" + byChat.size();
				List<JSONObject> list = byChat.get(key);
				if (list == null) {
					list = new ArrayList<JSONObject>();
					byChat.put(key, list);
				}
				list.add(m);
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Map.Entry<String, List<JSONObject>> e : byChat.entrySet()) {
				List<JSONObject> list = e.getValue();
				String msgtype = list.get(0).optString("msgtype");
				if (!"normalchat".equals(msgtype) && !"groupchat".equals(msgtype)
						&& !"super_groupchat".equals(msgtype)) {
					out.addAll(list);
					continue;
				}
				try {
					JSONObject body = new JSONObject(list.get(0).optString("body"));
					JSONArray items = new JSONArray();
					for (JSONObject m : list) {
						JSONObject item = new JSONObject(m.optString("body"));
						item.put("msgid", m.optString("id"));
						item.put("msgTime", m.optLong("msgTime"));
						items.put(item);
					}
					body.put("type", 10000);
					body.put("list", items);
					JSONObject batch = new JSONObject(list.get(list.size() - 1).toString());
					batch.put("id", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
					batch.put("body", body.toString());
					out.add(batch);
				} catch (JSONException ex) {
					out.addAll(list); // a body that is no JSON goes out as it is
				}
			}
			return out;
		}

		private JSONObject kickNotice(String oldJid) {
			JSONObject msg = new JSONObject();
			try {
				JSONObject body = new JSONObject();
				body.put("type", -1);
				body.put("content", "Your account was logged in on another device");
				msg.put("op", "message");
				msg.put("id", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
				msg.put("from", "system@" + domain);
				msg.put("to", oldJid);
				msg.put("type", "normal");
				msg.put("msgtype", "system");
				msg.put("msgTime", System.currentTimeMillis());
				msg.put("body", body.toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return msg;
		}

		private void message(JSONObject in) {
			String msgtype = in.optString("msgtype", "normalchat");
			String id = in.optString("id");
			JSONObject out = new JSONObject();
			try {
				out.put("op", "message");
				out.put("id", id);
				out.put("from", jid);
				out.put("to", in.optString("to"));
				out.put("type", in.optString("type", "normal"));
				out.put("msgtype", msgtype);
				out.put("msgTime", System.currentTimeMillis());
				out.put("body", in.optString("body"));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			String target = localPart(in.optString("to"));
			boolean delivered;
			if ("groupchat".equals(msgtype) || "super_groupchat".equals(msgtype)) {
				delivered = false;
				for (String member : members(msgtype, target)) {
					if (member.equals(uid))
						continue;
					JSONObject copy;
					try {
						copy = new JSONObject(out.toString());
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
					delivered |= deliver(member, copy);
				}
			} else {
				if ("normalchat".equals(msgtype) && Nearby.has("masks", "uid", target, "maskid", uid))
					markMasked(out);
				delivered = deliver(target, out);
			}
			if (!"msgStatus".equals(msgtype))
				send(receipt(id, delivered ? "delivered" : "stored"));
		}

		/** A message from a sender the receiver muted (friend/mask_user) carries "masked": true in its body. */
		private void markMasked(JSONObject out) {
			try {
				out.put("body", new JSONObject(out.optString("body")).put("masked", true).toString());
			} catch (JSONException e) {
				// a body that is no JSON goes out as it is
			}
		}

		private JSONObject receipt(String id, String state) {
			JSONObject r = new JSONObject();
			try {
				r.put("op", "message");
				r.put("id", id);
				r.put("from", domain);
				r.put("to", jid);
				r.put("type", "normal");
				r.put("msgtype", "msgStatus");
				r.put("msgTime", System.currentTimeMillis());
				r.put("body", new JSONObject().put("state", state).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return r;
		}

		synchronized boolean send(JSONObject json) {
			try {
				if (writer == null)
					return false;
				writer.write(json.toString());
				writer.write('\n');
				writer.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
