/*
 * Receives each chat message that ImageSendThread builds on its worker thread, appends it to the
 * chat adapter and moves the list selection to the end.
 */
package com.lorbevex.nextapp.ui.message.chat;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.model.ChatMessage;

class ImageSendHandler extends Handler {

    final ImageSendThread sendThread;

    ImageSendHandler(ImageSendThread sendThread){
        this.sendThread = sendThread;
    }

    @Override
    public void handleMessage(Message msg) {
        ChatMessage m = (ChatMessage) msg.obj;
        sendThread.manager.adapter.addMessage(m, true);
        sendThread.manager.listView.setSelection(sendThread.manager.adapter.getCount());
    }
}
