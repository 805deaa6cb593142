/*
 * Hands one ChatMessage and its MsgType to XmppService.handleOfflineMessages on whatever thread or
 * handler runs this runnable.
 */
package com.lorbevex.nextapp.service;

import com.lorbevex.nextapp.model.ChatMessage;

import org.jivesoftware.smack.packet.Message.MsgType;

class MessageRunnable implements Runnable {

    final XmppService service;
    
	ChatMessage message;
	MsgType msgType;

	MessageRunnable(XmppService service, ChatMessage message, MsgType msgType) {
	    this.service = service;
		this.message = message;
		this.msgType = msgType;
	}

	@Override
	public void run() {
		service.handleOfflineMessages(message, msgType);
	}
}
