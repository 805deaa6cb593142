/*
 * Processes each incoming XMPP message for XmppService. It sends a receipt, drops messages already
 * stored, and passes the message to the service handler for its type. It then broadcasts the
 * resulting ChatMessage and schedules a new-message notification. The receipt and the duplicate
 * check have their own try blocks, so a failure in either lets processing continue.
 */
package com.lorbevex.nextapp.service;

import android.os.Bundle;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.model.ChatMessage;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.MsgType;
import org.jivesoftware.smack.packet.Packet;

class MessagePacketListener implements PacketListener {

    final XmppService service;
    
    MessagePacketListener(XmppService service) {
        this.service = service;
    }
    
	@Override
	public void processPacket(Packet packet) {
		Logger.debug("PacketListener", packet.toXML());
		if (packet instanceof Message) {
			final Message message = (Message) packet;

			// 发送自动回执消息
			try {
				service.sendReceipt(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ChatDatabaseManager dbManager = ChatDatabaseManager
						.getInstance();

				// A duplicate is matched on packet ID, msg type and the parsed chat message's
				// type; a match ends processing with no broadcast.
				if (dbManager.hasMessage(message.getPacketID(), message
						.getMsgtype(), service.parseChatMessage(message)
						.getType())) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ChatMessage chatMessage = null;
			if (message.getMsgtype() == MsgType.normalchat) {
				chatMessage = service.handleChatMessage(message, false);
			} else if (message.getMsgtype() == MsgType.system) {
				chatMessage = service.handleSystemMessage(message);
				// System messages whose handled type is 19 or 20 stop here, with no broadcast or
				// notification.
				if (chatMessage != null
						&& (chatMessage.getType() == 19 || chatMessage
								.getType() == 20))
					return;
			} else if (message.getMsgtype() == MsgType.groupchat) {
				chatMessage = service.handleGroupMessage(message, false);
			} else if (message.getMsgtype() == MsgType.super_groupchat) {
				chatMessage = service.superGroupMessage(message, false);
			} else {
			    Logger.debug("PacketListener", "unkonw msgtype");
				return;
			}
			Logger.debug("PacketListener",  "time = "+message.getMsgTime()+",type = "+message.getMsgtype());
			if (!MsgType.msgStatus.equals(message.getMsgtype())) {
				Bundle bundle = new Bundle();
				// A handled message of type 10000 is neither broadcast nor notified.
				if (chatMessage != null
						&& chatMessage.getType() == 10000) {
					return;
				} else if (chatMessage == null) {
					// When a handler returns null, a notification is scheduled only while
					// offlineStatus is -1. It is then set to 0, so later null results schedule
					// nothing while it stays 0.
					if (service.offlineStatus == -1) {
						service.offlineStatus = 0;
						service.scheduleNewMessageNotify(message);
					}
					return;
				}
				bundle.putSerializable("chat", chatMessage);
				AppUtils.sendBroadcast(service.getApplicationContext(),
						"com.lorbevex.nextapp.service.xmppservice.message.event.listener",
						bundle);
				service.scheduleNewMessageNotify(message);
			}
		}
	}
}
