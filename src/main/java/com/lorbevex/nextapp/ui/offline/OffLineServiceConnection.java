/*
 * Service connection for the offline chat screen. On connect it unwraps the AppNetServiceBinder
 * and stores the service both on the screen and in its message manager. For a group chat it also
 * titles the room from the peer count.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorbevex.nextapp.R;

class OffLineServiceConnection implements ServiceConnection {
	final OffLineChattingUI chattingUI;

	OffLineServiceConnection(OffLineChattingUI chattingUI) {
		this.chattingUI = chattingUI;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The cast requires the bound service to return an AppNetServiceBinder; any other binder
		// type throws ClassCastException here.
		AppNetServiceBinder binder = (AppNetServiceBinder) service;
		this.chattingUI.netService = binder.getService();

		this.chattingUI.messageManager.setNetService(this.chattingUI.netService);

		if ((this.chattingUI.isGroupChat) && (this.chattingUI.netService.getPeers() != null)) {
			// The room index is the peer count plus one, so with 2 peers the title shows room 3.
			this.chattingUI.roomIndex = (this.chattingUI.netService.getPeers().size() + 1);
			this.chattingUI.setTitleText(this.chattingUI.getString(R.string.offline_chat_room_title, new Object[] {Integer.valueOf(this.chattingUI.roomIndex) }));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
	}
}
