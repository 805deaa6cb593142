package com.lorbevex.nextapp.service;

import android.os.Bundle;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.model.ChatMessage;

/**
 * 下载文件线程
 */
class MessageDownloadThread extends Thread{
	final LoadDataService service;
	private ChatMessage chatMessage;
	private String uid;
	private String username;
	private String avatarUrl;
	public MessageDownloadThread(LoadDataService service,
			ChatMessage chatMessage, String uid, String username,
			String avatarUrl) {
		super();
		this.service = service;
		this.chatMessage = chatMessage;
		this.uid = uid;
		this.username = username;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public void run() {
		try {
			String localFilePath = service.downloadAudio(chatMessage.getContent());//下载到本地
			Logger.debug(service.logTag, "localPath = "+localFilePath);
			chatMessage.setLocalPath(localFilePath);
			ChatDatabaseManager.getInstance().updateChatMessage(chatMessage, chatMessage.getChatId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.lorbevex.nextapp.service.xmppservice.message.update.listener", chatMessage);
			AppUtils.sendBroadcast(service.getApplicationContext(), "com.lorbevex.nextapp.service.xmppservice.message.update.listener", bundle);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
