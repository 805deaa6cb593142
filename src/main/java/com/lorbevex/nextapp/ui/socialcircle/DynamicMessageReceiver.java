/*
 * Listens for the dynamic-message broadcast action and asks the social circle screen to refresh
 * its new-message header; any other action or a null intent is ignored.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DynamicMessageReceiver extends BroadcastReceiver {

    final SocialCircleUI owner;

    DynamicMessageReceiver(SocialCircleUI owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.lorbevex.nextapp.service.xmppservice.message.dynamic".equals(intent.getAction())) {
            owner.refreshNewMsgHeader();
        }
    }
}
