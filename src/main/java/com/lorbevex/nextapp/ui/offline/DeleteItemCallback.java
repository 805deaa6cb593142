package com.lorbevex.nextapp.ui.offline;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.jump.JumpingBeansBuilder;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

class DeleteItemCallback implements OptionSelectListener {
    private final int position;
    final OffLineSocialUI socialUI;

    DeleteItemCallback(OffLineSocialUI ui, int position) {
        super();
        this.socialUI = ui;
        this.position = position;
    }

    @Override
    public void onSelect(int whichButton) {
        ChatDatabaseManager.getInstance().deleteFavChat(((ChatMessage) this.socialUI.chatRoomList.get(this.position - 1)).getChatId());
        this.socialUI.chatRoomList.remove(this.position - 1);
        this.socialUI.chatEventAdapter.setItems(this.socialUI.chatRoomList);
        this.socialUI.showToast(this.socialUI.getString(R.string.delete_success));
        AppUtils.sendBroadcast(this.socialUI, "com.lorbevex.nextapp.service.xmppservice.message.event.listener", null);
        // nothing left to show: switch to the empty view
        if (this.socialUI.chatRoom == null && (this.socialUI.passers == null || this.socialUI.passers.isEmpty()) && (this.socialUI.chatRoomList == null || (this.socialUI.chatRoomList.isEmpty()))) {
            this.socialUI.offlineEmptyView.setVisibility(View.VISIBLE);
            this.socialUI.chatRoomEmptyView.setVisibility(View.VISIBLE);
            this.socialUI.topBody.setVisibility(View.GONE);
            try {
                if (this.socialUI.jumpHandle == null) {
                    this.socialUI.jumpHandle = new JumpingBeansBuilder().into(this.socialUI.jumpText).build();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
