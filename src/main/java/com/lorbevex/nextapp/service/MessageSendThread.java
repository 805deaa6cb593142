/*
 * Uploads the local file of an outgoing chat message through LoadDataService, records the result
 * on the message, then stores and broadcasts it. Errcode 0 replaces the content with the returned
 * URL and sets send status 1. Any other errcode, or an exception, sets status 0. Afterwards the
 * message goes to ChatNotifyManager when needSend is 1, is updated in the database, and is
 * broadcast under the update action, with the action string also used as the bundle key.
 */
package com.lorbevex.nextapp.service;

import android.os.Bundle;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

import org.json.JSONObject;

class MessageSendThread extends Thread {

	final LoadDataService service;
	
	private int type;

	private ChatMessage message;

	private String groupId,groupName,extra;
	private boolean isGroup;

	public MessageSendThread(LoadDataService service, int type,
			ChatMessage message, String groupId, String groupName, String extra, boolean isGroup) {
		super();
		this.service = service;
		this.type = type;
		this.message = message;
		this.groupId = groupId;
		this.groupName = groupName;
		this.extra = extra;
		this.isGroup = isGroup;
	}

	@Override
	public void run() {
		try {
			String result = service.uploadSpeakFile(type, message.getLocalPath(),
					message.getType(),message.getMsgId());
			JSONObject jsonObject = new JSONObject(result);
			int errcode = jsonObject.optInt("errcode");
			if (errcode == 0) {
				message.setContent(jsonObject.optString("url"));
				message.setSendStatus(1);
			} else {
				message.setSendStatus(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.setSendStatus(0);
		}
		try {
			if(message.getNeedSend()==1){
				// The chat counts as a group when the chatId starts with group- or isGroup is set.
				// An exception here also skips the database update and broadcast that follow in
				// the same try block.
				ChatNotifyManager.getInstance().notifyChat(groupId,groupName,extra,message,message.getChatId().startsWith("group-") || isGroup, true, isGroup);
			}
			ChatDatabaseManager.getInstance().updateChatMessage(message,message.getChatId());
			Bundle bundle = new Bundle();
			bundle.putSerializable(
					"com.lorbevex.nextapp.service.xmppservice.message.update.listener",
					message);
			AppUtils.sendBroadcast(service.getApplicationContext(),
					"com.lorbevex.nextapp.service.xmppservice.message.update.listener",
					bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
