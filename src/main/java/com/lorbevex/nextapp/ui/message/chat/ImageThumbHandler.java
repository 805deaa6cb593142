/*
 * Receives each thumbnail message that ImageThumbThread builds off the main thread, appends it to
 * the chat adapter and moves the list selection to the end.
 */
package com.lorbevex.nextapp.ui.message.chat;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.model.ChatMessage;

class ImageThumbHandler extends Handler {

    final ImageThumbThread thumbThread;

    ImageThumbHandler(ImageThumbThread thumbThread) {
        this.thumbThread = thumbThread;
    }

    @Override
    public void handleMessage(Message msg) {
        ChatMessage m = (ChatMessage) msg.obj;
        thumbThread.manager.adapter.addMessage(m, true);
        thumbThread.manager.listView.setSelection(thumbThread.manager.adapter.getCount());
    }
}
