/*
 * On the xmppservice dynamic-message broadcast, fetches the first unread dynamic notification from
 * ChatDatabaseManager. It puts that notification at the top of DynamicNewMsgListUI's messages,
 * resets the adapter and then calls markDynamicNotifRead.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.DynamicMessage;

class DynamicNewMsgReceiver extends BroadcastReceiver{
	
	final DynamicNewMsgListUI listUI;
	
	DynamicNewMsgReceiver(DynamicNewMsgListUI ui){
		this.listUI = ui;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if("com.lorbevex.nextapp.service.xmppservice.message.dynamic".equals(action)){
				DynamicMessage dynamicMsg = ChatDatabaseManager.getInstance().queryFirstUnreadDynamicNotif();
				// A null result means there is nothing unread, and in that case
				// markDynamicNotifRead is not called.
				if(dynamicMsg != null){
					listUI.messages.add(0, dynamicMsg);
					listUI.adapter.setItems(listUI.messages);
					ChatDatabaseManager.getInstance().markDynamicNotifRead();
				}
			}
		}
	}

}
