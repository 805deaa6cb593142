package com.lorbevex.nextapp.ui.offline;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;

import java.io.Serializable;

class RoomChatItemClickListener implements AdapterView.OnItemClickListener {
    final OffLineRoomChatSetUI roomChatSetUI;

    RoomChatItemClickListener(OffLineRoomChatSetUI ui) {
        super();
        this.roomChatSetUI = ui;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.roomChatSetUI, OffLineUserInfoUI.class);
        intent.putExtra("vo", (Serializable) this.roomChatSetUI.chatList.get(position));
        this.roomChatSetUI.startActivity(intent);
        AppUtils.applyTransition(this.roomChatSetUI, false);
    }
}
