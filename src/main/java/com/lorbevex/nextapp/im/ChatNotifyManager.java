package com.lorbevex.nextapp.im;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.util.AppUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the user's chat messages: builds the message, stores it in the chat database and sends
 * it over the chat connection. A 1:1 message goes to "<uid>@<host>" as normalchat; a discussion
 * group ("group-<cid>") to "<cid>@<host>" as groupchat; a super group ("superGroup-<gid>") to
 * "<gid>@<host>" as super_groupchat, with the type code raised by 1000 as the receivers expect.
 * The body is the message as JSON, keyed by ChatMessage's field names. A message typed here
 * shows as sending (status 2) until its receipt (a msgStatus packet with its id, from the server
 * or the receiver) marks it delivered (1); one that could not go out is failed (0).
 */
public class ChatNotifyManager {

	private static ChatNotifyManager instance;

	private boolean groupDismissed;
	private boolean groupKicked;
	/** Relation to the open chat's partner (the "friendLog" of the chat screen); 0 = stranger. */
	private int friendLog;

	/** Sent messages waiting for their receipt, by packet id. */
	private final Map<String, ChatMessage> unconfirmed = new ConcurrentHashMap<String, ChatMessage>();
	/** The connection the receipt listener is registered on. */
	private XMPPConnection receiptConnection;

	public static synchronized ChatNotifyManager getInstance() {
		if (instance == null)
			instance = new ChatNotifyManager();
		return instance;
	}

	public void setGroupDismissed(boolean groupDismissed) {
		this.groupDismissed = groupDismissed;
	}

	public void setGroupKicked(boolean groupKicked) {
		this.groupKicked = groupKicked;
	}

	public void setFriendLog(int friendLog) {
		this.friendLog = friendLog;
	}

	/** A text message (type 0); csid lists the uids mentioned with @. */
	public ChatMessage sendTextMessage(String chatId, String text, String csid, String name, String avatar,
			boolean isGroup, boolean canSend, boolean isSuper) {
		ChatMessage m = newMessage(0);
		m.setContent(text);
		m.setExtraData(csid);
		return storeAndSend(chatId, m, name, avatar, isGroup, canSend, isSuper);
	}

	/** A shared link (type 103): url, title, text and image of the shared page. */
	public ChatMessage sendShareMessage(String chatId, String name, String avatar, String url, String title,
			String text, String image, boolean isGroup, boolean canSend, boolean isSuper) {
		ChatMessage m = newMessage(103);
		m.setUrl(url);
		m.setShareTitle(title);
		m.setContent(text);
		m.setShareContent(text);
		m.setShareImage(image);
		return storeAndSend(chatId, m, name, avatar, isGroup, canSend, isSuper);
	}

	/**
	 * Forwards a message (its kind and content) to the chosen conversation chatId, whose name and
	 * picture are name and avatar (ContactSendThread, for each selected message).
	 */
	public void sendMessage(ChatMessage forwarded, String chatId, String name, String avatar, boolean isGroup,
			boolean canSend, boolean isSuper) {
		ChatMessage m = newMessage(forwarded.getType());
		m.setContent(forwarded.getContent());
		m.setThumbnail(forwarded.getThumbnail());
		m.setSecond(forwarded.getSecond());
		m.setLat(forwarded.getLat());
		m.setLon(forwarded.getLon());
		m.setShopAddress(forwarded.getShopAddress());
		m.setThirdId(forwarded.getThirdId());
		m.setThirdName(forwarded.getThirdName());
		m.setThirdImage(forwarded.getThirdImage());
		m.setCardSign(forwarded.getCardSign());
		m.setShareContent(forwarded.getShareContent());
		m.setShareTitle(forwarded.getShareTitle());
		m.setShareImage(forwarded.getShareImage());
		m.setUrl(forwarded.getUrl());
		storeAndSend(chatId, m, name, avatar, isGroup || chatId.startsWith("group-"), canSend,
				isSuper || chatId.startsWith("superGroup-"));
	}

	/**
	 * The dating scene posted to a group when an activity is created there (type 5): title and
	 * subject, the activity's name, address and picture, its shop, and whether it is private and
	 * open to join.
	 */
	public ChatMessage createChatGroupInfo(String groupId, String title, String subject, String name, String address,
			String pic, String shopId, boolean privateMode, boolean allowJoin, boolean isSuper) {
		ChatMessage m = newMessage(5);
		m.setShareTitle(title);
		m.setContent(subject);
		m.setThirdName(name);
		m.setShopAddress(address);
		m.setThirdImage(pic);
		m.setExtraId(shopId);
		JSONObject flags = new JSONObject();
		try {
			flags.put("privateMode", privateMode);
			flags.put("allowJoin", allowJoin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		m.setExtraData(flags.toString());
		return storeAndSend(groupId, m, null, null, !isSuper, true, isSuper);
	}

	/**
	 * Sends a message that is already stored, once its file is uploaded (its content is then the
	 * file's URL). gid is the conversation id, gname its name.
	 */
	public void notifyChat(String gid, String gname, String extra, ChatMessage message, boolean isGroup,
			boolean canSend, boolean isSuper) {
		String chatId = TextUtils.isEmpty(message.getChatId()) ? gid : message.getChatId();
		if (TextUtils.isEmpty(message.getExtraData()))
			message.setExtraData(extra);
		if (isGroup || isSuper) {
			message.setGroupName(gname);
		}
		boolean sent = canSend && message.getSendStatus() != 0;
		if (sent)
			message.setSendStatus(2);
		sent = sent && send(chatId, message, isGroup, isSuper);
		storeStatus(message, sent);
	}

	/**
	 * Sends a failed message again. A picture or voice whose upload failed is uploaded again
	 * (which sends it); anything else is sent again at once. True when it went out or the upload
	 * started.
	 */
	public boolean resendMessage(int type, ChatMessage message) {
		String chatId = message.getChatId();
		if (TextUtils.isEmpty(chatId))
			return false;
		boolean isSuper = chatId.startsWith("superGroup-");
		boolean isGroup = chatId.startsWith("group-");
		if ((message.getType() == 1 || message.getType() == 2) && !TextUtils.isEmpty(message.getLocalPath())
				&& (TextUtils.isEmpty(message.getContent()) || !message.getContent().startsWith("http"))) {
			message.setNeedSend(1);
			message.setSendStatus(2);
			Bundle bundle = new Bundle();
			bundle.putInt("type", message.getType());
			bundle.putString("uid", chatId);
			bundle.putString("username", message.getGroupName());
			bundle.putString("avatarurl", message.getExtraData());
			bundle.putSerializable("chatmsg", message);
			bundle.putBoolean("isSuperGroup", isSuper);
			AppUtils.startService(NextApplication.appContext, LoadDataService.class,
					"com.lorbevex.nextapp.service.loaddataservice.upload_chat",
					"com.lorbevex.nextapp.service.loaddataservice.upload_chat", bundle);
			return true;
		}
		boolean sent = !(isGroup || isSuper) || (!groupDismissed && !groupKicked);
		message.setSendStatus(2);
		sent = sent && send(chatId, message, isGroup, isSuper);
		storeStatus(message, sent);
		return sent;
	}

	private ChatMessage newMessage(int type) {
		ChatMessage m = new ChatMessage();
		m.setType(type);
		m.setMsgId(UUID.randomUUID().toString().replace("-", ""));
		m.setTime(System.currentTimeMillis() / 1000L);
		m.setFromSelf(true);
		m.setRelation(friendLog);
		if (NextApplication.currentUser != null) {
			m.setUid(NextApplication.currentUser.getUid());
			m.setUserName(NextApplication.currentUser.getNickname());
			m.setAvatarUrl(NextApplication.currentUser.getAvatar());
		}
		return m;
	}

	/**
	 * Stores m under chatId (the conversation summary gets name and avatar), then sends it. A
	 * dismissed group, a group the user was removed from, or canSend false keeps it unsent.
	 */
	private ChatMessage storeAndSend(String chatId, ChatMessage m, String name, String avatar, boolean isGroup,
			boolean canSend, boolean isSuper) {
		if (isGroup || isSuper) {
			m.setGroup(true);
			m.setGroupName(name);
			m.setGroupImage(avatar);
		}
		String userName = m.getUserName();
		String avatarUrl = m.getAvatarUrl();
		m.setSendStatus(2);
		ChatDatabaseManager.getInstance().insertChatMessage(m, chatId, name, avatar);
		m.setUserName(userName);
		m.setAvatarUrl(avatarUrl);
		boolean allowed = canSend && !((isGroup || isSuper) && (groupDismissed || groupKicked));
		boolean sent = allowed && send(chatId, m, isGroup, isSuper);
		storeStatus(m, sent);
		return m;
	}

	/**
	 * Stores the status after a send: failed (0) when it did not go out, else as it stands
	 * (sending, or delivered if the receipt came first).
	 */
	private void storeStatus(ChatMessage m, boolean sent) {
		synchronized (m) {
			if (!sent)
				m.setSendStatus(0);
			ChatDatabaseManager.getInstance().updateSendStatus(m.getMsgId(), m.getSendStatus());
		}
	}

	/** Listens on the connection for receipts, once per connection. */
	private synchronized void listenForReceipts(XMPPConnection connection) {
		if (receiptConnection == connection)
			return;
		receiptConnection = connection;
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				confirm(packet.getPacketID());
			}
		}, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				return packet instanceof Message && ((Message) packet).getMsgtype() == Message.MsgType.msgStatus;
			}
		});
	}

	/** A receipt came: the message is delivered; it is stored so and the chat screen told. */
	void confirm(String packetId) {
		ChatMessage m = packetId == null ? null : unconfirmed.remove(packetId);
		if (m == null)
			return;
		synchronized (m) {
			m.setSendStatus(1);
			ChatDatabaseManager.getInstance().updateSendStatus(m.getMsgId(), m.getSendStatus());
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.lorbevex.nextapp.service.xmppservice.message.update.listener", m);
		AppUtils.sendBroadcast(NextApplication.appContext,
				"com.lorbevex.nextapp.service.xmppservice.message.update.listener", bundle);
	}

	/** Puts the message on the chat connection; false when not logged in or the send failed. */
	private boolean send(String chatId, ChatMessage m, boolean isGroup, boolean isSuper) {
		XMPPConnection connection = AppInitializer.getInstance().getConnection();
		if (connection == null || !connection.isAuthenticated())
			return false;
		try {
			Message packet = new Message();
			packet.setPacketID(m.getMsgId());
			String target = chatId;
			if (isSuper) {
				target = chatId.replace("superGroup-", "");
				packet.setMsgtype(Message.MsgType.super_groupchat);
			} else if (isGroup || chatId.startsWith("group-")) {
				target = chatId.replace("group-", "");
				packet.setMsgtype(Message.MsgType.groupchat);
			} else {
				packet.setMsgtype(Message.MsgType.normalchat);
			}
			packet.setTo(target + "@" + AppInitializer.HOST);
			packet.setFrom(connection.getUser());
			packet.setType(Message.Type.chat);
			packet.setBody(toJson(m, isSuper, target).toString());
			listenForReceipts(connection);
			unconfirmed.put(m.getMsgId(), m);
			connection.sendPacket(packet);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			unconfirmed.remove(m.getMsgId());
			return false;
		}
	}

	/**
	 * The wire body; the sender is always the current user. Types 100 to 103 go out as the wire's 10
	 * to 13, which the receiver maps back.
	 */
	private JSONObject toJson(ChatMessage m, boolean isSuper, String groupId) throws JSONException {
		JSONObject json = new JSONObject();
		int type = m.getType() >= 100 && m.getType() <= 103 ? m.getType() - 90 : m.getType();
		json.put("type", isSuper ? type + 1000 : type);
		json.put("content", m.getContent());
		if (NextApplication.currentUser != null) {
			json.put("uid", NextApplication.currentUser.getUid());
			json.put("userName", NextApplication.currentUser.getNickname());
			json.put("avatarUrl", NextApplication.currentUser.getAvatar());
		}
		json.put("relation", m.getRelation());
		if (m.isGroup() || isSuper) {
			json.put("groupId", groupId);
			json.put("groupName", m.getGroupName());
			json.put("groupImage", m.getGroupImage());
		}
		json.put("second", m.getSecond());
		json.put("lat", m.getLat());
		json.put("lon", m.getLon());
		json.put("shopAddress", m.getShopAddress());
		json.put("thirdId", m.getThirdId());
		json.put("thirdName", m.getThirdName());
		json.put("thirdImage", m.getThirdImage());
		json.put("cardSign", m.getCardSign());
		json.put("shareContent", m.getShareContent());
		json.put("shareTitle", m.getShareTitle());
		json.put("shareImage", m.getShareImage());
		json.put("url", m.getUrl());
		json.put("thumbnail", m.getThumbnail());
		json.put("extraId", m.getExtraId());
		json.put("extraData", m.getExtraData());
		return json;
	}
}
