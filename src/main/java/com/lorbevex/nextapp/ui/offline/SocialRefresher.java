package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class SocialRefresher implements Runnable {
    private Handler refreshHandler;
    final OffLineSocialUI socialUI;

    SocialRefresher(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
        this.refreshHandler = new SocialRefreshHandler(this);
    }

    @Override
    public void run() {
        OffLineSocialUI ui = this.socialUI;
        ui.requestCount = ui.requestCount + 1;
        List events = ChatDatabaseManager.getInstance().queryFavChatEvents();
        boolean found = false;
        int i;
        // the offline room chat is shown separately, so take it out of the list
        for (i = 0; i < events.size(); ++i) {
            if ("offline".equals(((ChatMessage) events.get(i)).getChatId())) {
                this.socialUI.chatRoom = (ChatMessage) events.get(i);
                found = true;
                events.remove(i);
            }
        }

        if (!found) {
            this.socialUI.chatRoom = null;
        }

        ui = this.socialUI;
        ui.loadCount = ui.loadCount + 1;
        Message message = new Message();
        message.obj = events;
        this.refreshHandler.sendMessage(message);
    }
}
