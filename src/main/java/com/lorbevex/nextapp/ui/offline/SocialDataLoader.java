package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabase;

import java.util.List;

class SocialDataLoader implements Runnable {
    private Handler messageHandler;
    final OffLineSocialUI socialUI;

    SocialDataLoader(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
        this.messageHandler = new SocialDataHandler(this);
    }

    @Override
    public void run() {
        List friends = ChatDatabase.getInstance().listFriendsPage(0, 0);
        Message message = new Message();
        message.obj = friends;
        this.messageHandler.sendMessage(message);
    }
}
