package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.os.Message;

class SocialHandler extends Handler {
    private OffLineSocialUI owner;
    final OffLineSocialUI socialUI;

    public SocialHandler(OffLineSocialUI ui, OffLineSocialUI owner) {
        super();
        this.socialUI = ui;
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 11: {
                this.owner.onPasserDataLoaded(msg.obj);
                break;
            }
        }

        super.handleMessage(msg);
    }
}
