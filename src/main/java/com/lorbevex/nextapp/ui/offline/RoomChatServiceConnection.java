package com.lorbevex.nextapp.ui.offline;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorbevex.nextapp.adapter.DiscussGroupGridAdapter;
import com.lorbevex.nextapp.model.P2pUserInfo;

import java.util.Iterator;

class RoomChatServiceConnection implements ServiceConnection {
    final OffLineRoomChatSetUI roomChatSetUI;

    RoomChatServiceConnection(OffLineRoomChatSetUI ui) {
        super();
        this.roomChatSetUI = ui;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.roomChatSetUI.netService = ((AppNetServiceBinder) binder).getService();
        this.roomChatSetUI.chatList.clear();
        // the local user always comes first in the member grid
        P2pUserInfo me = new P2pUserInfo();
        me.setUid(this.roomChatSetUI.netService.getLocalUser().getUid());
        me.setIp(this.roomChatSetUI.netService.getLocalUser().getIp());
        me.setNickname(this.roomChatSetUI.netService.getLocalUser().getNickname());
        me.setConnected(this.roomChatSetUI.netService.getLocalUser().isOnline());
        me.setConstellation(this.roomChatSetUI.netService.getLocalUser().getConstellation());
        me.setHidden(this.roomChatSetUI.netService.getLocalUser().isHidden());
        me.setStatus(this.roomChatSetUI.netService.getLocalUser().getStatus());
        me.setInterest(this.roomChatSetUI.netService.getLocalUser().getInterest());
        me.setSightml(this.roomChatSetUI.netService.getLocalUser().getSightml());
        me.setOnlineTime(this.roomChatSetUI.netService.getLocalUser().getOnlineTime());
        this.roomChatSetUI.chatList.add(me);

        this.roomChatSetUI.dataList = this.roomChatSetUI.netService.getPeers();
        Iterator iterator = this.roomChatSetUI.dataList.iterator();
        while (true) {
            if (!iterator.hasNext())
                break;
            P2pUserInfo vo = (P2pUserInfo) iterator.next();
            if (vo.isMuted())
                this.roomChatSetUI.chatList.add(vo);
        }

        this.roomChatSetUI.chatSetAdapter = new DiscussGroupGridAdapter(this.roomChatSetUI, this.roomChatSetUI.chatList);
        this.roomChatSetUI.gridView.setAdapter(this.roomChatSetUI.chatSetAdapter);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
