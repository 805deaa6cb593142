/*
 * Handler that turns a message's what field into a group id string for MoveGroupUI.moveToGroup,
 * e.g. what 7 moves to group "7".
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Handler;
import android.os.Message;

class MoveGroupHandler extends Handler {

    final MoveGroupUI owner;

    MoveGroupHandler(MoveGroupUI owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            owner.moveToGroup(String.valueOf(msg.what));
        }
    }
}
