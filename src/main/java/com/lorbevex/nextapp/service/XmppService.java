/*
 * Keeps an XMPP session alive as a started Android service and turns incoming packets into stored
 * chat records, broadcasts and notifications. onStartCommand either starts a LoginThread with the
 * given credentials or (re)attaches a MessagePacketListener with a MessageFilter to the
 * AppInitializer connection. The package-private handlers parse the JSON body of a packet into a
 * ChatMessage, remap its numeric type, write it through ChatDatabaseManager and broadcast it under
 * fixed action strings. Offline batches are written inside one database transaction, and
 * notifications are throttled through the shared timer, timerTask and hasNotified fields. A
 * partial wake lock and a connectivity receiver are held from onCreate until onDestroy.
 */
package com.lorbevex.nextapp.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.im.LoginHandler;
import com.lorbevex.nextapp.im.LoginThread;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.DynamicMessage;
import com.lorbevex.nextapp.model.UserAvatarInfo;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.model.FriendRecommentVo;
import com.lorbevex.nextapp.model.PhoneContactVo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmppService extends Service {
	/**
	 * Created once in onCreate and passed to every LoginThread that a login action starts.
	 */
	private LoginHandler xmppManager;
	/**
	 * Replaced on each messagelistener action; the previous instance is removed from the
	 * connection first so that only the newest listener stays attached.
	 */
	private MessagePacketListener messageListener;
	/**
	 * Assigned only in the messagelistener branch of onStartCommand; sendReceipt reads it, so
	 * receipts need that action to have run first.
	 */
	private AppInitializer xmppConnection;
	/**
	 * Partial wake lock taken in onCreate and released in onDestroy, so the CPU stays awake for
	 * the whole life of the service.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Listens for CONNECTIVITY_ACTION; registered in onCreate and unregistered in onDestroy, which
	 * must stay paired or the service leaks the receiver.
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
			this);
	private NotificationManager notificationManager;
	/**
	 * Created in onCreate; scheduleNewMessageNotify creates a new one if it is null before
	 * scheduling.
	 */
	Timer timer;
	/**
	 * The one pending ResetFlagTask; each new message cancels it and schedules a fresh one, so at
	 * most one is pending at a time.
	 */
	private TimerTask timerTask;
	boolean firstRun = true;
	/**
	 * Set to true once a notification has been shown; while it is true, scheduleNewMessageNotify
	 * shows no further notification.
	 */
	boolean hasNotified = false;

	/**
	 * Set to -1 by handleSystemMessage when a type -1 system message is addressed to this device's
	 * resource.
	 */
	int offlineStatus = 0;

	/**
	 * The service is only started, never bound, so no binder is returned.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The filter carries only the connectivity-change action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter, RECEIVER_EXPORTED);

		xmppManager = new LoginHandler(this);
		messageListener = new MessagePacketListener(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		timer = new Timer();
		// Acquired last, after every component the service needs has been created.
		acquireWakeLock();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must run for every onCreate registration; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(connectivityReceiver);
		releaseWakeLock();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A null intent arrives when the system restarts the service, so both actions are skipped
		// in that case.
		if (intent != null) {
			if ("com.lorbevex.nextapp.service.xmppservice.login".equals(intent.getAction())) {
				if (intent.getExtras() != null) {
					// The login extras must hold a Bundle under the action name, and inside it a
					// String array under the same key with the username at index 0 and the
					// password at index 1; an array with fewer than two entries throws.
					Bundle bundle = intent.getExtras().getBundle(
							"com.lorbevex.nextapp.service.xmppservice.login");
					String[] strings = bundle
							.getStringArray("com.lorbevex.nextapp.service.xmppservice.login");
					String username = strings[0];
					String password = strings[1];
					// The static loggingIn flag stops a second login thread from being started
					// while it is set.
					if (!AppInitializer.loggingIn) {
						new LoginThread(xmppManager, username, password)
								.start();
					}
				}
			} else if ("com.lorbevex.nextapp.service.xmppservice.login.messagelistener"
					.equals(intent.getAction())) {
				// Old listener removed before initConnection and a new listener added after it, so
				// a repeated action does not leave two listeners handling each packet.
				try {
					xmppConnection = AppInitializer.getInstance();
					if (messageListener != null) {
						xmppConnection.getConnection().removePacketListener(
								messageListener);
					}
					xmppConnection.initConnection();
					messageListener = new MessagePacketListener(this);
					xmppConnection.getConnection().addPacketListener(messageListener,
							new MessageFilter(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the Service default, under which the system may restart the service with a null
		// intent, handled by the check above.
		return super.onStartCommand(intent, flags, startId);
	}

	/* 当前是否有移动网络或WiFi连接 */
	final boolean isNetworkConnected() {
		// A NetworkInfo of null, as on a device without that network type, counts as not connected
		// for that type.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobileInfo != null && NetworkInfo.State.CONNECTED.equals(mobileInfo.getState()))
				|| (wifiInfo != null && NetworkInfo.State.CONNECTED.equals(wifiInfo.getState()));
	}

	/**
	 * 获取Wake Lock
	 */
	@SuppressWarnings("deprecation")
	private void acquireWakeLock() {
		// The null check makes repeated calls a no-op, so the service never holds more than one
		// lock. The lock is tagged with this class's canonical name.
		if (wakeLock == null) {
			PowerManager pw = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pw.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					XmppService.this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		// isHeld is checked because releasing a lock that is not held throws; clearing the field
		// lets acquireWakeLock create a new lock later.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	final void sendReceipt(Message message) throws JSONException {
		// Status messages are themselves receipts and get no receipt back, so two clients never
		// keep acknowledging each other.
		if (!Message.MsgType.msgStatus.equals(message.getMsgtype())) {

			// The receipt reuses the original packet ID so the sender can match it to its message,
			// is addressed back to the sender, and carries the body {"state":"received"}.
			Message msgReceipt = new Message();
			msgReceipt.setPacketID(message.getPacketID());
			msgReceipt.setTo(message.getFrom());
			// Needs xmppConnection, which the messagelistener action sets up.
			msgReceipt.setFrom(xmppConnection.getConnection().getUser());
			msgReceipt.setMsgtype(Message.MsgType.msgStatus);
			msgReceipt.setType(Message.Type.normal);

			JSONObject msgContent = new JSONObject();
			msgContent.put("state", "received");
			msgReceipt.setBody(msgContent.toString());

			xmppConnection.getConnection().sendPacket(msgReceipt);
		}
	}

	final ChatMessage parseChatMessage(Message message) throws JSONException {
		// Throws JSONException if the body is not a JSON object; every caller catches it.
		JSONObject jsonObject = new JSONObject(message.getBody());
		ChatMessage chatMessage = new ChatMessage().parse(jsonObject);
		// The chat id is the part of the sender address before '@', so "42@host/res" gives "42".
		chatMessage.setChatId(message.getFrom().split("@")[0]);
		// For system type 500 the chat id comes from the uid inside the body instead of from the
		// sender address.
		if (message.getMsgtype() == Message.MsgType.system
				&& chatMessage.getType() == 500) {
			chatMessage.setChatId(chatMessage.getUid());
		}
		// Packet time is in milliseconds and is stored in seconds: 1234567 ms becomes 1234.
		chatMessage.setTime((message.getMsgTime() / 1000L));
		chatMessage.setMsgId(message.getPacketID());
		// A live message always counts as one unread; offline batches set their own counts in
		// buildChildMessage.
		chatMessage.setUnreadCount(1);
		return chatMessage;
	}

	/**
	 * Handles a super group packet. isEvent is true when handleSystemMessage passes in a group
	 * event (108, 109 or 1000), which is stored as a shown notice instead of being type-filtered.
	 * Returns null on an empty body, an unknown type or any exception.
	 */
	final ChatMessage superGroupMessage(Message message, boolean isEvent) {
		if (!TextUtils.isEmpty(message.getBody())) {
			try {
				ChatMessage chatMessage = parseChatMessage(message);
				chatMessage.setMsgType(message.getMsgtype());
				// Raw type 10000 is checked before the offset and goes to a MessageRunnable on a
				// new thread; it is returned without being stored or broadcast here.
				if (chatMessage.getType() == 10000) {
					Log.e("********", "receve msg" + System.currentTimeMillis());
					new Thread(new MessageRunnable(this, chatMessage,
							Message.MsgType.super_groupchat)).start();
					return chatMessage;
				}
				// Normal super group types are sent 1000 above the chat types, so 1001 becomes 1
				// and 1013 becomes 13. Event types keep their codes so that 108 and 109 can be
				// recognised below.
				if (!isEvent) {
					chatMessage
							.setType(chatMessage.getType()
									- 1000);
				}
				chatMessage.setChatId("superGroup-"
						+ chatMessage.getGroupId());
				chatMessage.setGroup(true);
				String content = null;
				if (!isEvent) {
					// The check runs on the offset type, so 1013 passes as 13.
					if (!isKnownMsgType(chatMessage.getType())) {
						Logger.error("XMppService", "unknow msg type ");
						return null;
					}
					switch (chatMessage.getType()) {
					// Type 13 becomes 103 and its original content is kept, so it can be put back
					// before the broadcast.
					case 13:
						chatMessage.setType(103);
						content = chatMessage.getContent();
					default:
						break;
					}
				} else {
					// The remove and kick flags are read before the type is rewritten to 12,
					// because afterwards 108 and 109 can no longer be told apart.
					chatMessage.setRemove(chatMessage.getType() == 109);
					chatMessage.setKick(chatMessage.getType() == 108);
					if (chatMessage.getType() == 108) {
						chatMessage.setType(12);
						chatMessage.setContent(getString(R.string.super_group_kick));
					} else if (chatMessage.getType() == 109) {
						chatMessage.setType(12);
						chatMessage.setContent(getString(R.string.super_group_dismiss));
					} else if (chatMessage.getType() == 1000) {
						chatMessage.setType(12);
					}
					// The mask flag is stored per current user and chat under
					// "is_mask_msg<uid>_<chatId>"; any exception, such as a null current user, is
					// printed and processing goes on.
					try {
						PrefsHelper.putBoolean(
								NextApplication.appContext,
								"userinfo",
								"is_mask_msg"
										+ NextApplication.currentUser.getUid() + "_"
										+ chatMessage.getChatId(),
								chatMessage.isMasked());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The kick listener gets the chat id and both flags on every event, so for
					// type 1000 both are false.
					Bundle dealBundle = new Bundle();
					dealBundle.putString("uid", chatMessage.getChatId());
					dealBundle.putBoolean("dismissgroup",
							chatMessage.isRemove());
					dealBundle.putBoolean("kickgroup",
							chatMessage.isKick());
					AppUtils.sendBroadcast(getApplicationContext(),
							"com.lorbevex.nextapp.service.xmppservice.message.kick.listener",
							dealBundle);
				}

				// Sender name and avatar are saved before the insert and written back after it, so
				// any change the insert makes to them does not reach the broadcast.
				String avatarUrl = chatMessage.getAvatarUrl();
				String userName = chatMessage.getUserName();

				// Events are stored with insertChatMessageShown and the false flag; ordinary
				// messages go through insertChatMessage. Both use the group name and group image.
				if (isEvent) {
					ChatDatabaseManager.getInstance().insertChatMessageShown(chatMessage,
							chatMessage.getChatId(), chatMessage.getGroupName(),
							chatMessage.getGroupImage(), false);
				} else {
					ChatDatabaseManager.getInstance().insertChatMessage(chatMessage,
							chatMessage.getChatId(), chatMessage.getGroupName(),
							chatMessage.getGroupImage());
				}
				chatMessage.setUserName(userName);
				chatMessage.setAvatarUrl(avatarUrl);

				// For a type 103 share, listeners get the original content; after the broadcast,
				// the returned message carries the share content instead.
				if (chatMessage.getType() == 103
						&& !TextUtils.isEmpty(content)) {
					chatMessage.setContent(content);
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"com.lorbevex.nextapp.service.xmppservice.message.listener", chatMessage);
				AppUtils.sendBroadcast(getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.message.listener", bundle);

				// Type 2 starts LoadDataService with the download action and the chat id, sender
				// and message, so the media is fetched in the background.
				if (chatMessage.getType() == 2) {
					Bundle voiceBundle = new Bundle();
					voiceBundle.putString("uid", chatMessage.getChatId());
					voiceBundle.putString("username",
							chatMessage.getUserName());
					voiceBundle.putString("avatarurl",
							chatMessage.getAvatarUrl());
					voiceBundle.putSerializable("chatmsg",
							chatMessage);
					AppUtils.startService(getApplicationContext(), LoadDataService.class,
							"com.lorbevex.nextapp.service.loaddataservice.download",
							"com.lorbevex.nextapp.service.loaddataservice.download", voiceBundle);
				}

				if (chatMessage.getType() == 103
						&& !TextUtils.isEmpty(content)) {
					chatMessage.setContent(chatMessage.getShareContent());
				}
				return chatMessage;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Handles a discussion group packet, keyed "group-<groupId>". isEvent is true when
	 * handleSystemMessage passes in types 12 to 18 or 22, whose content is replaced by localized
	 * notice text. Returns null on an empty body, an unknown type or any exception.
	 */
	final ChatMessage handleGroupMessage(Message message, boolean isEvent) {
		if (!TextUtils.isEmpty(message.getBody())) {
			try {
				ChatMessage chatMessage = parseChatMessage(message);
				chatMessage.setMsgType(message.getMsgtype());
				chatMessage.setChatId("group-" + chatMessage.getGroupId());
				chatMessage.setGroup(true);

				// Unlike superGroupMessage, the chat id is set before the 10000 handoff, so the
				// runnable gets the "group-" id.
				if (chatMessage.getType() == 10000) {
					new Thread(new MessageRunnable(this, chatMessage,
							Message.MsgType.groupchat)).start();
					return chatMessage;
				}
				String content = null;
				// Normal group messages must have a known raw type; 13 is remapped to 103 as in
				// the other handlers.
				if (!isEvent) {
					if (!isKnownMsgType(chatMessage.getType())) {
						Logger.error("XMppService", "unknow msg type ");
						return null;
					}
					switch (chatMessage.getType()) {
					case 13:
						chatMessage.setType(103);
						content = chatMessage.getContent();
					default:
						break;
					}
				} else {
					// Notice text by event type: 12 and 13 invite (naming the inviter when one is
					// given), 14 kick, 15 dismiss, 17 rename with the new group name, 18 a member
					// leaving with that member's name. Other event types keep the content from the
					// body.
					if (chatMessage.getType() == 12
							|| chatMessage.getType() == 13) {
						if (!TextUtils.isEmpty(chatMessage.getInviterName())) {
							chatMessage
									.setContent(getString(R.string.discuss_group_invite,
											chatMessage.getInviterName()));
						} else {
							chatMessage
									.setContent(getString(R.string.discuss_group_invite_default));
						}
					} else if (chatMessage.getType() == 14) {
						chatMessage
								.setContent(getString(R.string.discuss_group_kick));
					} else if (chatMessage.getType() == 15) {
						chatMessage
								.setContent(getString(R.string.discuss_group_dismiss));
					} else if (chatMessage.getType() == 17) {
						chatMessage
								.setContent(getString(
										R.string.discuss_group_rename,
										chatMessage.getGroupName()));
					} else if (chatMessage.getType() == 18){
						chatMessage.setContent(getString(R.string.discuss_group_outside, chatMessage.getUserName()));
					}
					try {
						PrefsHelper.putBoolean(
								NextApplication.appContext,
								"userinfo",
								"is_mask_msg"
										+ NextApplication.currentUser.getUid() + "_"
										+ chatMessage.getChatId(),
								chatMessage.isMasked());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The dismiss and kick flags follow 15 and 14; the type itself is not
					// rewritten here.
					chatMessage
							.setRemove(chatMessage.getType() == 15);
					chatMessage
							.setKick(chatMessage.getType() == 14);
					Bundle dealBundle = new Bundle();
					dealBundle.putString("uid", chatMessage.getChatId());
					dealBundle.putBoolean("dismissgroup",
							chatMessage.isRemove());
					dealBundle.putBoolean("kickgroup",
							chatMessage.isKick());
					AppUtils.sendBroadcast(getApplicationContext(),
							"com.lorbevex.nextapp.service.xmppservice.message.kick.listener",
							dealBundle);
				}

				// Member avatars are joined as "image___uid" separated by '#', so
				// [(a.png,1),(b.png,2)] gives "a.png___1#b.png___2". The last '#' is removed after
				// the loop.
				StringBuilder builder = new StringBuilder();
				if (chatMessage.getMemberAvatars() != null) {
					for (UserAvatarInfo avatar : chatMessage.getMemberAvatars()) {
						builder.append(avatar.getImage()).append("___")
								.append(avatar.getUid()).append("#");
					}
					builder.deleteCharAt(builder.lastIndexOf("#"));
				}

				String avatarUrl = chatMessage.getAvatarUrl();
				String userName = chatMessage.getUserName();

				// The joined avatar string is stored as the group image of the conversation.
				if (isEvent) {
					ChatDatabaseManager.getInstance().insertChatMessageShown(chatMessage,
							chatMessage.getChatId(), chatMessage.getGroupName(),
							builder.toString(), false);
				} else {
					ChatDatabaseManager.getInstance().insertChatMessage(chatMessage,
							chatMessage.getChatId(), chatMessage.getGroupName(),
							builder.toString());
				}

				// Written back after the insert so that the broadcast shows the sender's own name
				// and avatar.
				chatMessage.setUserName(userName);
				chatMessage.setAvatarUrl(avatarUrl);

				if (chatMessage.getType() == 103
						&& !TextUtils.isEmpty(content)) {
					chatMessage.setContent(content);
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"com.lorbevex.nextapp.service.xmppservice.message.listener", chatMessage);
				AppUtils.sendBroadcast(getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.message.listener", bundle);

				if (chatMessage.getType() == 2) {
					Bundle voiceBundle = new Bundle();
					voiceBundle.putString("uid", chatMessage.getChatId());
					voiceBundle.putString("username",
							chatMessage.getUserName());
					voiceBundle.putString("avatarurl",
							chatMessage.getAvatarUrl());
					voiceBundle.putSerializable("chatmsg",
							chatMessage);
					AppUtils.startService(getApplicationContext(), LoadDataService.class,
							"com.lorbevex.nextapp.service.loaddataservice.download",
							"com.lorbevex.nextapp.service.loaddataservice.download", voiceBundle);
				}

				// The returned message carries the joined member avatar string, while the
				// broadcast above used the sender's avatar.
				chatMessage.setAvatarUrl(builder.toString());

				if (chatMessage.getType() == 103
						&& !TextUtils.isEmpty(content)) {
					chatMessage.setContent(chatMessage.getShareContent());
				}

				return chatMessage;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	// 一对一聊天消息
	final ChatMessage handleChatMessage(Message message, boolean isEvent) {
		// Returns null on an empty body, an unknown type (ordinary messages only) or any
		// exception. Events routed here by handleSystemMessage (type 500) skip the type check.
		if (!TextUtils.isEmpty(message.getBody())) {
			try {
				ChatMessage chatMessage = parseChatMessage(message);
				chatMessage.setMsgType(message.getMsgtype());
				// The check uses the raw type, before the remapping below.
				if (!isEvent && !isKnownMsgType(chatMessage.getType())) {
					Logger.error("XMppService", "unknow msg type = "
							+ chatMessage.getType());
					return null;
				}
				// For relation 0, canReceive follows the per-user, per-chat preference: unset, the
				// stranger's chat is hidden and listed under "system-2" (copied there below).
				if (chatMessage.getRelation() == 0) {
					boolean isreceive = PrefsHelper.getBooleanDefaultFalse(
							getApplicationContext(), "userinfo",
							"is_unfriend_send_msg_"
									+ NextApplication.currentUser.getUid() + "_"
									+ chatMessage.getChatId());
					chatMessage.setCanReceive(isreceive);
				}

				// Stored for every one-to-one message, including 10000 handoffs, because this
				// block runs before them.
				try {
					PrefsHelper.putBoolean(NextApplication.appContext,
							"userinfo",
							"is_mask_msg" + NextApplication.currentUser.getUid()
									+ "_" + chatMessage.getChatId(),
							chatMessage.isMasked());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Type 10000 is handed to a MessageRunnable thread and returned without being
				// stored or broadcast.
				if (chatMessage.getType() == 10000) {
					new Thread(new MessageRunnable(this, chatMessage,
							Message.MsgType.normalchat)).start();
					return chatMessage;
				}

				String content = null;
				// Raw types 10 to 13 become 100 to 103, and the system event type 500 becomes 12;
				// type 13 also keeps its content for the broadcast.
				switch (chatMessage.getType()) {
				case 10:
					chatMessage.setType(100);
					break;
				case 11:
					chatMessage.setType(101);
					break;
				case 12:
					chatMessage.setType(102);
					break;
				case 13:
					chatMessage.setType(103);
					content = chatMessage.getContent();
					break;
				case 500:
					chatMessage.setType(12);
				default:
					break;
				}

				// One-to-one messages are stored under the sender's uid, name and avatar rather
				// than under the chat id.
				if (isEvent) {
					ChatDatabaseManager.getInstance().insertChatMessageShown(chatMessage,
							chatMessage.getUid(),
							chatMessage.getUserName(), chatMessage.getAvatarUrl(), false);
				} else {
					ChatDatabaseManager.getInstance().insertChatMessage(chatMessage,
							chatMessage.getUid(), chatMessage.getUserName(),
							chatMessage.getAvatarUrl());
				}
				// After the normal insert, a stranger's message whose preference is unset or false
				// is also saved under "system-2". The broadcast, the voice download and the
				// returned message then all carry "system-2" as their chat id.
				if (chatMessage.getRelation() == 0) {
					boolean isreceive = PrefsHelper.getBooleanDefaultFalse(
							getApplicationContext(), "userinfo",
							"is_unfriend_send_msg_"
									+ NextApplication.currentUser.getUid() + "_"
									+ chatMessage.getChatId());
					if (!isreceive) {
						chatMessage.getChatId();
						chatMessage.setChatId("system-2");
						chatMessage.setCanReceive(false);
						ChatDatabaseManager.getInstance().saveChatMessage(chatMessage);
					}
				}

				// Listeners see the original content of a share; the caller later gets the share
				// content.
				if (chatMessage.getType() == 103
						&& !TextUtils.isEmpty(content)) {
					chatMessage.setContent(content);
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"com.lorbevex.nextapp.service.xmppservice.message.listener", chatMessage);
				AppUtils.sendBroadcast(getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.message.listener", bundle);

				if (chatMessage.getType() == 2) {
					Bundle voiceBundle = new Bundle();
					voiceBundle.putString("uid", chatMessage.getChatId());
					voiceBundle.putString("username",
							chatMessage.getUserName());
					voiceBundle.putString("avatarurl",
							chatMessage.getAvatarUrl());
					voiceBundle.putSerializable("chatmsg",
							chatMessage);
					AppUtils.startService(getApplicationContext(), LoadDataService.class,
							"com.lorbevex.nextapp.service.loaddataservice.download",
							"com.lorbevex.nextapp.service.loaddataservice.download", voiceBundle);
				}

				if (chatMessage.getType() == 103
						&& !TextUtils.isEmpty(content)) {
					chatMessage.setContent(chatMessage.getShareContent());
				}

				return chatMessage;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Builds one entry of an offline batch from its JSON object, the parent packet message and the
	 * message type, then sets the unread count that the caller has chosen for this entry.
	 */
	private ChatMessage buildChildMessage(ChatMessage message,
			JSONObject jsonObject, int unReadCount,
			Message.MsgType msgType) {
		ChatMessage Chatmsg = new ChatMessage().parseChild(jsonObject, message,
				msgType);
		Chatmsg.setUnreadCount(unReadCount);
		return Chatmsg;
	}

	/**
	 * Unpacks the offline messages carried by one parent message, first filtering them and then
	 * storing each inside one transaction. synchronized keeps two batches from running their
	 * transactions at the same time. A parent with no offline array returns before any transaction
	 * starts.
	 */
	final synchronized void handleOfflineMessages(ChatMessage message,
			Message.MsgType msgType) {
		ArrayList<ChatMessage> mlist = new ArrayList<ChatMessage>();
		if (message.getOfflineMessages() == null) {
			return;
		}
		JSONArray offlineArray = new JSONArray();
		// First pass: keeps only entries whose msgid is not already stored for this message type
		// and whose type is known. An entry that cannot be read as a JSON object is printed and
		// skipped.
		for (int i = 0; i < message.getOfflineMessages().length(); i++) {
			JSONObject object;
			try {
				object = (JSONObject) message.getOfflineMessages().get(i);
				int type = object.optInt("type");
				// The duplicate lookup uses the raw type from the object, before any offset.
				if (ChatDatabaseManager.getInstance().hasMessage(
						object.optString("msgid"), msgType, type) == false) {
					// Super group types are offset by 1000 only for the known-type check, so 1013
					// is checked as 13; the object itself keeps its raw type.
					if (msgType == Message.MsgType.super_groupchat) {
						type = type
								- 1000;
					}
					if (isKnownMsgType(type)) {
						offlineArray.put(object);
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Second pass. Every insert of the batch runs between beginTransaction and endTransaction,
		// and endTransaction is reached even when entries fail, because each entry catches its own
		// exception.
		ChatDatabaseManager.getInstance().beginTransaction();
		int total = 0;
		for (int i = 0; i < offlineArray.length(); i++) {
			JSONObject object = offlineArray.optJSONObject(i);
			if (msgType == Message.MsgType.normalchat) {
				try {
					int unRead = 0;
					// Only the last entry carries the unread count, equal to the batch size, so
					// three new messages get 0, 0 and 3.
					if (i == offlineArray.length() - 1) {
						unRead = offlineArray.length();
					}
					ChatMessage chatMessage = buildChildMessage(message,
							object, unRead, msgType);
					chatMessage.setMsgType(message.getMsgType());
					String content = null;
					// Same mapping of 10 to 13 as in handleChatMessage, but without the 500 case.
					switch (chatMessage.getType()) {
					case 10:
						chatMessage.setType(100);
						break;
					case 11:
						chatMessage.setType(101);
						break;
					case 12:
						chatMessage
								.setType(102);
						break;
					case 13:
						chatMessage.setType(103);
						content = chatMessage.getContent();
						break;
					default:
						break;
					}
					// Strangers take canReceive from the parent message instead of reading the
					// preference for each entry.
					if (chatMessage.getRelation() == 0) {
						chatMessage.setCanReceive(message.canReceive());
					}
					// The final flag is true only for the last entry of the batch.
					ChatDatabaseManager.getInstance().insertChatMessageWithFlag(chatMessage,
							chatMessage.getUid(),
							chatMessage.getUserName(), chatMessage.getAvatarUrl(),
							i == offlineArray.length() - 1);
					// Entries the user does not receive from strangers are moved to "system-2",
					// but only the last one is saved there with saveChatMessage.
					if (chatMessage.getRelation() == 0) {
						boolean isreceive = message.canReceive();
						if (!isreceive) {
							chatMessage.getChatId();
							chatMessage.setChatId("system-2");
							chatMessage.setCanReceive(false);
							if (i == offlineArray.length() - 1) {
								ChatDatabaseManager.getInstance().saveChatMessage(chatMessage);
							}
						}
					}

					if (chatMessage.getType() == 103
							&& !TextUtils.isEmpty(content)) {
						chatMessage.setContent(content);
					}

					// Every processed entry is collected so that the list listener receives the
					// whole batch at once.
					mlist.add(chatMessage);

					// Both batch broadcasts are tied to the last index, so they are sent only if
					// the last entry is processed without an exception.
					if (i == offlineArray.length() - 1) {
						Intent intent = new Intent(
								"com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.listener");
						intent.putExtra("array", mlist);
						AppUtils.sendIntentBroadcast(getApplicationContext(), intent);
					}

					if (chatMessage.getType() == 2) {
						Bundle voiceBundle = new Bundle();
						voiceBundle.putString("uid", chatMessage.getChatId());
						voiceBundle.putString("username",
								chatMessage.getUserName());
						voiceBundle.putString("avatarurl",
								chatMessage.getAvatarUrl());
						voiceBundle.putSerializable("chatmsg",
								chatMessage);
						AppUtils.startService(getApplicationContext(),
								LoadDataService.class,
								"com.lorbevex.nextapp.service.loaddataservice.download",
								"com.lorbevex.nextapp.service.loaddataservice.download",
								voiceBundle);
					}

					if (chatMessage.getType() == 103
							&& !TextUtils.isEmpty(content)) {
						chatMessage.setContent(chatMessage.getShareContent());
					}
					// total counts entries that are not masked or that belong to system-0,
					// system-1 or system-3, and never counts system-2. For example, three unmasked
					// entries where one was moved to system-2 give 2.
					if (!chatMessage.isMasked()
							|| TextUtils.equals("system-0",
									chatMessage.getChatId())
							|| TextUtils.equals("system-1",
									chatMessage.getChatId())
							|| TextUtils.equals("system-3",
									chatMessage.getChatId())) {
						if (!"system-2".equals(chatMessage.getChatId())) {
							total++;
						}
					}

					// The event listener gets the last message together with the count of entries
					// added to total.
					if (i == offlineArray.length() - 1) {
						Intent intent = new Intent(
								"com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.event.listener");
						intent.putExtra("chat", chatMessage);
						intent.putExtra("totalCount", total);
						AppUtils.sendIntentBroadcast(getApplicationContext(), intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msgType == Message.MsgType.groupchat) {
				try {
					int unRead = 0;
					if (i == offlineArray.length() - 1) {
						unRead = offlineArray.length();
					}
					ChatMessage chatMessage = buildChildMessage(message,
							object, unRead, msgType);
					chatMessage.setMsgType(message.getMsgType());
					// Group entries get the "group-" chat id, and like handleGroupMessage they
					// store the joined member avatar string as the group image.
					chatMessage.setChatId("group-"
							+ chatMessage.getGroupId());
					chatMessage.setGroup(true);

					String content = null;
					switch (chatMessage.getType()) {
					case 13:
						chatMessage.setType(103);
						content = chatMessage.getContent();
					default:
						break;
					}

					StringBuilder builder = new StringBuilder();
					if (chatMessage.getMemberAvatars() != null) {
						for (UserAvatarInfo avatar : chatMessage
								.getMemberAvatars()) {
							builder.append(avatar.getImage()).append("___")
									.append(avatar.getUid()).append("#");
						}
						builder.deleteCharAt(builder.lastIndexOf("#"));
					}

					String avatarUrl = chatMessage.getAvatarUrl();
					String userName = chatMessage.getUserName();

					ChatDatabaseManager.getInstance().insertChatMessageWithFlag(chatMessage,
							chatMessage.getChatId(), chatMessage.getGroupName(),
							builder.toString(), i == offlineArray.length() - 1);

					chatMessage.setUserName(userName);
					chatMessage.setAvatarUrl(avatarUrl);

					if (chatMessage.getType() == 103
							&& !TextUtils.isEmpty(content)) {
						chatMessage.setContent(content);
					}

					mlist.add(chatMessage);

					if (i == offlineArray.length() - 1) {
						Intent intent = new Intent(
								"com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.listener");
						intent.putExtra("array", mlist);
						AppUtils.sendIntentBroadcast(getApplicationContext(), intent);
					}

					if (chatMessage.getType() == 2) {
						Bundle voiceBundle = new Bundle();
						voiceBundle.putString("uid", chatMessage.getChatId());
						voiceBundle.putString("username",
								chatMessage.getUserName());
						voiceBundle.putString("avatarurl",
								chatMessage.getAvatarUrl());
						voiceBundle.putSerializable("chatmsg",
								chatMessage);
						AppUtils.startService(getApplicationContext(),
								LoadDataService.class,
								"com.lorbevex.nextapp.service.loaddataservice.download",
								"com.lorbevex.nextapp.service.loaddataservice.download",
								voiceBundle);
					}

					chatMessage.setAvatarUrl(builder.toString());

					if (chatMessage.getType() == 103
							&& !TextUtils.isEmpty(content)) {
						chatMessage.setContent(chatMessage.getShareContent());
					}

					if (!chatMessage.isMasked()
							|| TextUtils.equals("system-0",
									chatMessage.getChatId())
							|| TextUtils.equals("system-1",
									chatMessage.getChatId())
							|| TextUtils.equals("system-3",
									chatMessage.getChatId())) {
						if (!"system-2".equals(chatMessage.getChatId())) {
							total++;
						}
					}

					if (i == offlineArray.length() - 1) {
						Intent intent = new Intent(
								"com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.event.listener");
						intent.putExtra("chat", chatMessage);
						intent.putExtra("totalCount", total);
						AppUtils.sendIntentBroadcast(getApplicationContext(), intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msgType == Message.MsgType.super_groupchat) {
				try {
					int unRead = 0;
					if (i == offlineArray.length() - 1) {
						unRead = offlineArray.length();
					}

					ChatMessage chatMessage = buildChildMessage(message,
							object, unRead, msgType);

					chatMessage.setMsgType(message.getMsgType());
					// The offset is applied to the built message, so 1002 is stored and broadcast
					// as 2.
					chatMessage
							.setType(chatMessage.getType()
									- 1000);
					chatMessage.setChatId("superGroup-"
							+ chatMessage.getGroupId());
					chatMessage.setGroup(true);

					String content = null;
					switch (chatMessage.getType()) {
					case 13:
						chatMessage.setType(103);
						content = chatMessage.getContent();
					default:
						break;
					}

					String avatarUrl = chatMessage.getAvatarUrl();
					String userName = chatMessage.getUserName();
					// Super group entries store the group image from the body, not a member avatar
					// string.
					ChatDatabaseManager.getInstance().insertChatMessageWithFlag(chatMessage,
							chatMessage.getChatId(), chatMessage.getGroupName(),
							chatMessage.getGroupImage(), i == offlineArray.length() - 1);
					chatMessage.setUserName(userName);
					chatMessage.setAvatarUrl(avatarUrl);

					if (chatMessage.getType() == 103
							&& !TextUtils.isEmpty(content)) {
						chatMessage.setContent(content);
					}

					mlist.add(chatMessage);

					if (i == offlineArray.length() - 1) {
						Intent intent = new Intent(
								"com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.listener");
						intent.putExtra("array", mlist);
						AppUtils.sendIntentBroadcast(getApplicationContext(), intent);
					}

					if (chatMessage.getType() == 2) {
						Bundle voiceBundle = new Bundle();
						voiceBundle.putString("uid", chatMessage.getChatId());
						voiceBundle.putString("username",
								chatMessage.getUserName());
						voiceBundle.putString("avatarurl",
								chatMessage.getAvatarUrl());
						voiceBundle.putSerializable("chatmsg",
								chatMessage);
						AppUtils.startService(getApplicationContext(),
								LoadDataService.class,
								"com.lorbevex.nextapp.service.loaddataservice.download",
								"com.lorbevex.nextapp.service.loaddataservice.download",
								voiceBundle);
					}

					if (chatMessage.getType() == 103
							&& !TextUtils.isEmpty(content)) {
						chatMessage.setContent(chatMessage.getShareContent());
					}
					if (!chatMessage.isMasked()
							|| TextUtils.equals("system-0",
									chatMessage.getChatId())
							|| TextUtils.equals("system-1",
									chatMessage.getChatId())
							|| TextUtils.equals("system-3",
									chatMessage.getChatId())) {
						if (!"system-2".equals(chatMessage.getChatId())) {
							total++;
						}
					}

					if (i == offlineArray.length() - 1) {
						Intent intent = new Intent(
								"com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.event.listener");
						intent.putExtra("chat", chatMessage);
						intent.putExtra("totalCount", total);
						AppUtils.sendIntentBroadcast(getApplicationContext(), intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		ChatDatabaseManager.getInstance().endTransaction();
	}

	/**
	 * Dispatches a system packet by body type and returns the stored message, the result of a
	 * delegated handler, or null when nothing is stored or an exception occurs. Types -1, 19, 20,
	 * 23 and 1 are handled before the validity check, and any other invalid type is only logged.
	 */
	final ChatMessage handleSystemMessage(Message message) {
		ChatMessage result = null;
		try {
			ChatMessage chatMessage = parseChatMessage(message);
			chatMessage.setMsgType(message.getMsgtype());
			int count = 0;
			// The device id is compared with the resource part of the recipient address, so
			// "u@host/dev1" gives "dev1". An address without a resource throws, and the method
			// returns null.
			if (chatMessage.getType() == -1
					&& AppUtils.getDeviceId(XmppService.this).equals(
							message.getTo().split("/")[1])) {
				offlineStatus = -1;
				Bundle bundle = new Bundle();
				bundle.putString("offlineContent", chatMessage.getContent());
				AppUtils.sendBroadcast(getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.message.main.offline.listener", bundle);
			} else if (chatMessage.getType() == 19) {
				// Type 19 is parsed again from the body as a DynamicMessage; this record keeps the
				// packet time in milliseconds, unlike parseChatMessage.
				DynamicMessage dynamicMessage = new DynamicMessage()
						.parse(new JSONObject(message.getBody()));
				dynamicMessage.setTime(message.getMsgTime());
				dynamicMessage.setMsgId(message.getPacketID());
				ChatDatabaseManager.getInstance().insertDynamicNotif(dynamicMessage);
				AppUtils.sendBroadcast(getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.message.dynamic", null);
			} else if (chatMessage.getType() == 20) {
				// Type 20 stores the raw body in the preferences, replacing the previous value,
				// and tells listeners to reload.
				PrefsHelper.putString(getApplicationContext(), "userinfo",
						"socialcircledynamic", message.getBody());
				AppUtils.sendBroadcast(getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.message.dynamic", null);
			} else if (!isValidMsgType(chatMessage.getType())) {
				Logger.error("XMppService", "unknow msg type ");
			} else if (chatMessage.getType() == 23) {
				// Friend recommendations are marked with status 1 and broadcast before they are
				// saved.
				FriendRecommentVo vo = parseFriendRecommend(message);
				vo.setStatus(1);
				Bundle friendBundle = new Bundle();
				friendBundle.putParcelable(
						"com.lorbevex.nextapp.service.xmppservice.friendrecomment", vo);
				AppUtils.sendBroadcast(getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.friendrecomment",
						friendBundle);
				ChatDatabaseManager.getInstance().saveFriendRecomment(vo);
			} else if (chatMessage.getType() == 1) {
				// Type 1 asks contact screens to refresh through a local broadcast and refreshes
				// that contact's row.
				LocalBroadcastManager
						.getInstance(getApplicationContext())
						.sendBroadcast(
								new Intent("com.lorbevex.nextapp.contact.refresh"));
				ChatDatabaseManager.getInstance().refreshContact(chatMessage.getUid());
			} else {
				// Types 3 to 11 and 21 are invitations; count 1 files them under "system-1".
				if ((chatMessage.getType() > 2 && chatMessage
						.getType() < 12)
						|| chatMessage.getType() == 21) {
					chatMessage.setHasGroup(!TextUtils.isEmpty(chatMessage.getGroupId()));
					Bundle inviteBundle = new Bundle();
					inviteBundle.putSerializable(
							"com.lorbevex.nextapp.service.xmppservice.message.addinvite", chatMessage);
					AppUtils.sendBroadcast(getApplicationContext(),
							"com.lorbevex.nextapp.service.xmppservice.message.addinvite", inviteBundle);
					count = 1;
				} else {
					// Types 12 to 18 and 22 are discussion group events and are stored by
					// handleGroupMessage instead of under a system id.
					if ((chatMessage.getType() > 11 && chatMessage
							.getType() < 19)
							|| chatMessage.getType() == 22) {
						return handleGroupMessage(message, true);
					}
					// Type 111 only saves the group's dynamic body in the preferences under
					// "groupdynamic<groupId>"; nothing is stored in the chat tables.
					if (chatMessage.getType() == 111) {
						PrefsHelper.putString(getApplicationContext(), "userinfo",
								"groupdynamic" + chatMessage.getGroupId(),
								message.getBody());
						AppUtils.sendBroadcast(getApplicationContext(),
								"com.lorbevex.nextapp.service.xmppservice.message.group.dynamic", null);
						return null;
					}
					// Group notices. Because of the validity check above, only 101 to 117 and 1000
					// reach this point.
					if ((chatMessage.getType() > 100 && chatMessage
							.getType() < 120)
							|| chatMessage.getType() == 1000) {

						switch (chatMessage.getType()) {
						case 101:
						case 104:
							chatMessage.setSenderName(chatMessage.getInviterName());
							// An apply state of 1 turns into a modify count of 1, and any other
							// state into 0.
							chatMessage.setModifyCount(chatMessage.getApplyState() == 1 ? 1 : 0);
							break;
						case 102:
						case 103:
							chatMessage.setSenderName(chatMessage.getOperatorName());
							break;
						case 105:
							Intent intent = new Intent(
									"com.lorbevex.nextapp.group_changed");
							LocalBroadcastManager.getInstance(this).sendBroadcast(
									intent);
							break;
						case 108:
						case 109:
							Intent supIntent = new Intent(
									"com.lorbevex.nextapp.group_changed");
							LocalBroadcastManager.getInstance(this).sendBroadcast(
									supIntent);
							// Super group kick and dismiss first tell listeners that groups
							// changed, then are stored by superGroupMessage as events.
							return superGroupMessage(message, true);
						case 115:
						case 116:
							chatMessage.setModifyCount(chatMessage.getModifyCount());
							break;
						case 1000:
							return superGroupMessage(message, true);
						default:
							break;
						}

						// The group's id, name and image stand in for the sender fields, so the
						// notice is listed as coming from the group; count 3 files it under
						// "system-3".
						chatMessage.setUid(chatMessage.getGroupId());
						chatMessage.setUserName(chatMessage.getGroupName());
						chatMessage.setAvatarUrl(chatMessage.getGroupImage());
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"com.lorbevex.nextapp.service.xmppservice.message.addgroup", chatMessage);
						AppUtils.sendBroadcast(getApplicationContext(),
								"com.lorbevex.nextapp.service.xmppservice.message.addgroup", bundle);
						count = 3;
					} else if (chatMessage.getType() == 500) {
						return handleChatMessage(message, true);
					}
				}
				// Type 0 is a contact request: it is dropped if the sender is already a friend,
				// otherwise broadcast and filed under "system-0" because count stays 0.
				if (chatMessage.getType() == 0) {
					if (ChatDatabase.getInstance().getFriend(
							chatMessage.getChatId()) != null) {
						return null;
					}
					Bundle addBundle = new Bundle();
					addBundle.putSerializable(
							"com.lorbevex.nextapp.service.xmppservice.message.addcontact", chatMessage);
					AppUtils.sendBroadcast(getApplicationContext(),
							"com.lorbevex.nextapp.service.xmppservice.message.addcontact", addBundle);
				}

				try {
					PrefsHelper.putBoolean(NextApplication.appContext,
							"userinfo",
							"is_mask_msg" + NextApplication.currentUser.getUid()
									+ "_" + chatMessage.getChatId(),
							chatMessage.isMasked());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The system chat id follows count: 0 for contact requests, 1 for invitations, 3
				// for group notices.
				chatMessage.setChatId("system-" + count);
				chatMessage.setSystem(true);
				// saveChatMessage is called twice, first with canReceive false and then with true;
				// the returned message keeps true.
				chatMessage.setCanReceive(false);
				ChatDatabaseManager.getInstance().saveChatMessage(chatMessage);
				chatMessage.setCanReceive(true);
				ChatDatabaseManager.getInstance().saveChatMessage(chatMessage);
				result = chatMessage;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送系统通知和铃声
	 */
	@SuppressLint("NewApi")
	private void showNotification(Message message) {
		// Builds the notification text for one packet and posts it under id 0. Returns without
		// posting for types it has no text for, for a chat or group whose id matches the "chatuid"
		// preference, for masked chats, and for strangers while the stranger mask is on. If
		// parsing throws, the text is left blank and the notification is still posted.
		String ticker = "";
		String content = "";
		boolean isOfflineMsg = false;
		if (message.getMsgtype() == Message.MsgType.normalchat) {
			try {
				ChatMessage chatMessage = parseChatMessage(message);
				chatMessage.setMsgType(message.getMsgtype());
				// The "chatuid" preference holds a chat id; a one-to-one message from that same id
				// is not announced.
				String chatUid = getSharedPreferences("chatuid", MODE_PRIVATE).getString(
						"chatuid", null);
				// 当前是否屏蔽消息
				if ((chatUid != null && chatUid.equals(chatMessage.getChatId()))
						|| chatMessage.isMasked()
						|| (chatMessage.getRelation() == 0 && NextApplication.currentUser
								.isStrangerMask())) {
					return;
				}
				switch (chatMessage.getType()) {
				case 0:
					content = chatMessage.getUserName() + "："
							+ chatMessage.getContent();
					break;
				case 1:
					content = chatMessage.getUserName() + "发来一张图片";
					break;
				case 2:
					content = chatMessage.getUserName() + "发来一段语音";
					break;
				case 4:
					content = chatMessage.getUserName() + "：【我的位置】";
					break;
				case 5:
					// 约会场景
					content = chatMessage.getUserName() + "发来了约会场景";
					break;
				case 6:
					content = chatMessage.getUserName() + "发来了"
							+ chatMessage.getThirdName() + "的名片";
					break;
				case 7:
					content = chatMessage.getUserName() + "发来了求约";
					break;
				case 8:
					content = chatMessage.getUserName() + "同意了你的求约";
					break;
				case 9:
					content = chatMessage.getUserName() + "拒绝了你的求约";
					break;
				case 10:
					content = chatMessage.getUserName() + "想帮你介绍一个朋友";
					break;
				case 11:
					content = chatMessage.getUserName() + "同意了你的介绍";
					break;
				case 12:
					content = "抱歉，" + chatMessage.getUserName()
							+ "暂时不想认识这个朋友，可能是机缘尚未成熟 ";
					break;
				case 13:
					content = chatMessage.getUserName() + "：分享了一条链接";
					break;
				default:
					return;
				}

				ticker = content;
			} catch (Exception e) {
				content = "";
			}
		} else if (message.getMsgtype() == Message.MsgType.system) {
			try {
				ChatMessage chatMessage = parseChatMessage(message);
				int messageType = chatMessage.getType();
				switch (messageType) {
				case -1:
					// A forced-offline notice counts only when it is addressed to this device's
					// resource; otherwise nothing is posted.
					if (AppUtils.getDeviceId(XmppService.this).equals(
							message.getTo().split("/")[1])) {
						content = chatMessage.getContent();
					} else {
						return;
					}
					isOfflineMsg = true;
					break;
				case 3:
					content = chatMessage.getUserName() + "发来了邀约请求";
					break;
				case 4:
					content = chatMessage.getUserName() + "同意了你的邀约请求";
					break;
				case 5:
					content = chatMessage.getUserName() + "拒绝了你的邀约请求，赶快求个安慰";
					break;
				case 6:
					content = chatMessage.getUserName() + "报名了你发起的活动";
					break;
				case 7:
					content = chatMessage.getUserName() + "通过了你报名的活动";
					break;
				case 8:
					content = chatMessage.getUserName() + "拒绝了你报名的活动";
					break;
				case 9:
					content = "有人学雷锋为你牵线发起邀约活动";
					break;
				case 10:
					content = chatMessage.getUserName() + "同意了你的牵线邀约";
					break;
				case 11:
					content = chatMessage.getUserName() + "拒绝了你的牵线邀约";
					break;
				case 12:
				case 13:
					String chatUid = getSharedPreferences("chatuid", MODE_PRIVATE)
							.getString("chatuid", null);
					// The stored id keeps its "group-" prefix, so it is stripped before it is
					// compared with the bare group id.
					if (chatUid != null
							&& chatUid.replace("group-", "").equals(
									chatMessage.getGroupId())) {
						return;
					}
					if (!TextUtils.isEmpty(chatMessage.getInviterName())) {
						content = "你被" + chatMessage.getInviterName() + "邀请加入"
								+ chatMessage.getGroupName();
					} else {
						content = "你被邀请加入" + chatMessage.getGroupName();
					}
					break;
				case 14:
					String chatUid1 = getSharedPreferences("chatuid", MODE_PRIVATE)
							.getString("chatuid", null);
					if (chatUid1 != null
							&& chatUid1.replace("group-", "").equals(
									chatMessage.getGroupId())) {
						return;
					}
					content = "你被管理员移出" + chatMessage.getGroupName();
					break;
				case 15:
					String chatUid2 = getSharedPreferences("chatuid", MODE_PRIVATE)
							.getString("chatuid", null);
					if (chatUid2 != null
							&& chatUid2.replace("group-", "").equals(
									chatMessage.getGroupId())) {
						return;
					}
					if (TextUtils.isEmpty(chatMessage.getGroupName())) {
						content = "讨论组已经解散";
					} else {
						content = chatMessage.getGroupName() + "已经解散";
					}
					break;
				case 21:
					content = "你参与的邀约活动有所变动，请查看详情";
					break;
				case 101:
					content = chatMessage.getInviterName() + "邀请你加入"
							+ chatMessage.getGroupName() + "群组";
					break;
				case 102:
					content = chatMessage.getOperatorName() + "同意加入"
							+ chatMessage.getGroupName() + "群组";
					break;
				case 103:
					content = chatMessage.getOperatorName() + "拒绝加入"
							+ chatMessage.getGroupName() + "群组";
					break;
				case 104:
					content = chatMessage.getInviterName() + "申请加入"
							+ chatMessage.getGroupName() + "群组";
					break;
				case 105:
					content = "你已加入" + chatMessage.getGroupName() + "群组，开始群聊吧！";
					break;
				case 106:
					content = chatMessage.getGroupName()
							+ "群管未通过你的申请，添加理由重新申请！";
					break;
				case 113:
					content = "你提交的" + chatMessage.getGroupName()
							+ "群组已通过审核，在群资料中可以邀请新成员加入。";
					break;
				case 114:
					content = "你提交的" + chatMessage.getGroupName()
							+ "群组审核未通过，请认真填写资料再重新提交。";
					break;
				case 115:
					content = chatMessage.getGroupName()
							+ "群资料正在审核中，我们会尽快处理，每月最多可修改"
							+ chatMessage.getModifyCount() + "次";
					break;
				case 116:
					content = chatMessage.getGroupName() + "群资料审核通过，本月还有"
							+ chatMessage.getModifyCount() + "次修改机会";
					break;
				case 117:
					content = chatMessage.getGroupName()
							+ "群资料不符合约你群组规范，请重新填写";
					break;
				case 118:
					content = chatMessage.getGroupName()
							+ "亲，本月修改群资料的机会已用完，下月才可生效哦~";
					break;
				default:
					return;
				}
				ticker = content;
			} catch (Exception e) {
				content = "";
			}
		} else if (message.getMsgtype() == Message.MsgType.groupchat) {
			try {
				ChatMessage chatMessage = parseChatMessage(message);
				chatMessage.setMsgType(message.getMsgtype());
				String chatUid = getSharedPreferences("chatuid", MODE_PRIVATE).getString(
						"chatuid", null);
				if ((chatUid != null
						&& chatUid.replace("group-", "")
								.equals(chatMessage.getGroupId()))
						|| chatMessage.isMasked()) {
					return;
				}
				switch (chatMessage.getType()) {
				case 0:
					content = chatMessage.getUserName() + "："
							+ chatMessage.getContent();
					break;
				case 1:
					content = chatMessage.getUserName() + "发来一张图片";
					break;
				case 2:
					content = chatMessage.getUserName() + "发来一段语音";
					break;
				case 4:
					content = chatMessage.getUserName() + "：【我的位置】";
					break;
				case 5:
					// 约会场景
					content = chatMessage.getUserName() + "发来了约会场景";
					break;
				case 6:
					content = chatMessage.getUserName() + "发来了"
							+ chatMessage.getThirdName() + "的名片";
					break;
				case 13:
					content = chatMessage.getUserName() + "分享了一条链接";
					break;
				default:
					return;
				}
				ticker = content;
			} catch (Exception e) {
				content = "";
			}
		} else if (message.getMsgtype() == Message.MsgType.super_groupchat) {
			try {
				ChatMessage chatMessage = parseChatMessage(message);
				chatMessage.setMsgType(message.getMsgtype());
				String chatUid = getSharedPreferences("chatuid", MODE_PRIVATE).getString(
						"chatuid", null);
				if ((chatUid != null
						&& chatUid.replace("superGroup-", "")
								.equals(chatMessage.getGroupId()))
						|| chatMessage.isMasked()) {
					return;
				}
				switch (chatMessage.getType()) {
				case 1000:
					content = chatMessage.getUserName() + "："
							+ chatMessage.getContent();
					break;
				case 1001:
					content = chatMessage.getUserName() + "发来一张图片";
					break;
				case 1002:
					content = chatMessage.getUserName() + "发来一段语音";
					break;
				case 1004:
					content = chatMessage.getUserName() + "：【我的位置】";
					break;
				case 1005:
					// 约会场景
					content = chatMessage.getUserName() + "发来了约会场景";
					break;
				case 1006:
					content = chatMessage.getUserName() + "发来了"
							+ chatMessage.getThirdName() + "的名片";
					break;
				case 1013:
					content = chatMessage.getUserName() + "分享了一条链接";
					break;
				default:
					return;
				}
				ticker = content;
			} catch (Exception e) {
				content = "";
			}
		} else {
			return;
		}

		// Reads "totalunread" from the database counts. Any exception from here on propagates to
		// scheduleNewMessageNotify, which catches it.
		int unReadCount = (Integer) ChatDatabaseManager.getInstance().queryUnreadCounts()
				.get("totalunread");
		Intent msgIntent = new Intent(this, MainFragmentUI.class);
		msgIntent.putExtra("isNewMsg", true);

		// On a forced-offline notice, the tap intent carries the offline text; the connection is
		// then dropped and the service stops itself.
		if (isOfflineMsg) {
			msgIntent.putExtra("isOfflineMsg", isOfflineMsg);
			msgIntent.putExtra("offlineContent", content);
			AppInitializer.getInstance().disconnect();
			stopSelf();
		}

		// With more than one unread message, the body shows the total instead, for example
		// "5条未读消息" for 5, while the ticker keeps the text for this message.
		if (unReadCount > 1) {
			content = unReadCount + "条未读消息";
		}

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// every time.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				msgIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Newer platforms use Notification.Builder; the older path fills a Notification object
		// directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			Notification.Builder builder = new Notification.Builder(this)
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.notifyicon).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo)).setWhen(System.currentTimeMillis())
					.setTicker(ticker).setContentTitle("约你").setContentText(content)
					.setAutoCancel(true);
			// Sound follows "switch_receive_new_msg" and vibration follows "vibration", both true
			// when unset; with both off, no defaults are set and the notification is silent.
			boolean isNotify = PrefsHelper.getBooleanDefaultTrue(this,
					"userinfo", "switch_receive_new_msg");
			boolean isVibrate = PrefsHelper.getBooleanDefaultTrue(this,
					"userinfo", "vibration");
			if (isNotify && isVibrate) {
				builder.setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE);
			} else if (isNotify) {
				builder.setDefaults(Notification.DEFAULT_SOUND);
			} else if (isVibrate) {
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
			}
			// Always id 0, cancelled first, so only one message notification is ever shown.
			notificationManager.cancel(0);
			notificationManager.notify(0, builder.getNotification());
		} else {
			Notification notification = new Notification();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.notifyicon;
			notification.tickerText = ticker;
			notification.setLatestEventInfo(this, "约你", content, pendingIntent);
			boolean isNotify = PrefsHelper.getBooleanDefaultTrue(this,
					"userinfo", "switch_receive_new_msg");
			boolean isVibrate = PrefsHelper.getBooleanDefaultTrue(this,
					"userinfo", "vibration");
			if (isNotify && isVibrate) {
				notification.defaults = Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE;
			} else if (isNotify) {
				notification.defaults = Notification.DEFAULT_SOUND;
			} else if (isVibrate) {
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}
			notificationManager.cancel(0);
			notificationManager.notify(0, notification);
		}
	}

	final void scheduleNewMessageNotify(Message message) {
		// Does nothing when the "receive_new_msg" preference is false; it is true when unset.
		boolean notify = PrefsHelper.getBooleanDefaultTrue(XmppService.this,
				"userinfo", "receive_new_msg");
		try {
			if (notify) {
				// Only the first message of a burst is announced; later ones just push the pending
				// task back.
				if (!hasNotified) {
					showNotification(message);
					hasNotified = true;
				}

				// Cancelling the old task, and not the timer, keeps the timer usable for the new
				// schedule.
				if (timer != null) {
					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
					}
				} else {
					timer = new Timer();
				}

				timerTask = new ResetFlagTask(this);
				// ResetFlagTask runs 2000 ms after the latest message; messages less than two
				// seconds apart keep pushing it back.
				timer.schedule(timerTask, 2000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private FriendRecommentVo parseFriendRecommend(Message message) {
		// Fills the recommendation from the raw body and packet id; for source 0 it adds the
		// matching phone contact's name when one is found.
		FriendRecommentVo vo = new FriendRecommentVo();
		vo.setJson(message.getBody());
		vo.setMsgId(message.getPacketID());
		if (vo.getSource() == 0) {
			PhoneContactVo contactVo = ContactDao.getInstance().getContact(
					vo.getMobile(), 1);
			if (contactVo != null) {
				vo.setContactName(contactVo.getUname());
			}
		}
		return vo;
	}

	private boolean isValidMsgType(int msgType) {
		// Accepts 0 to 19 except 2, 21 to 23, 101 to 117, 500 and 1000. For example 111 passes and
		// 118 fails.
		return (msgType > -1 && msgType < 20 && msgType != 2)
				|| msgType == 21
				|| msgType == 22
				|| msgType == 23
				|| (msgType > 100 && msgType < 118)
				|| msgType == 1000
				|| msgType == 500;
	}

	private boolean isKnownMsgType(int msgType) {
		// Known chat content types are 0 to 13 except 3, plus 10000. Callers check raw or offset
		// codes before any remapping, so 13 passes while 103 would not.
		boolean isKnow = false;
		switch (msgType) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 10000:
			isKnow = true;
			break;
		default:
			break;
		}
		return isKnow;
	}
}
