package com.lorbevex.nextapp.ui.offline;

import android.view.View;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.jump.JumpingBeansBuilder;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;

class ClearOfflineCallback implements OptionSelectListener {
    final OffLineSocialUI socialUI;

    ClearOfflineCallback(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
    }

    @Override
    public void onSelect(int whichButton) {
        ChatDatabaseManager.getInstance().deleteFavChat("offline");
        if (this.socialUI.chatRoom != null) {
            this.socialUI.chatRoom.setUnreadCount(0);
            AppUtils.setCountText(this.socialUI.unreadText, this.socialUI.chatRoom.getUnreadCount());
            AppUtils.setCountText(this.socialUI.itemUnreadText, this.socialUI.chatRoom.getUnreadCount());
        }
        this.socialUI.contentText.setVisibility(View.GONE);
        this.socialUI.timesText.setVisibility(View.GONE);
        this.socialUI.chatRoomSighText.setVisibility(View.GONE);
        this.socialUI.chatRoomTimeText.setVisibility(View.GONE);
        this.socialUI.chatRoom = null;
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
