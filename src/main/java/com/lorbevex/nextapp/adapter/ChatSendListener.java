/*
 * Resends a chat message through ChatNotifyManager when its resend option is chosen, updating the
 * message's send status and redrawing the list.
 */
package com.lorbevex.nextapp.adapter;

import com.lorbevex.nextapp.custom.OnSelectionListener;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.model.ChatMessage;

/** 点击重新发送消息
 */
class ChatSendListener implements OnSelectionListener {

    final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final int type;

    ChatSendListener(ChatMessageAdapter adapter, ChatMessage message, int type) {
        this.adapter = adapter;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onSelectionChanged(int selectPosition) {
        // Nothing happens while the adapter is selectable or showing status flags.
        if(!adapter.selectable && !adapter.showStatusFlag){
            message.setSendStatus(2);
            final boolean result = ChatNotifyManager.getInstance().resendMessage(type, message);
            // Types 3 and 11 keep status 2 after the call; other types get 1 on a true result and
            // 0 otherwise.
            if (type != 3 && type != 11) {
                message.setSendStatus(result ? 1 : 0);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
