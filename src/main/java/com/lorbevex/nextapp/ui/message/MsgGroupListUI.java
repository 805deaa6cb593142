/*
 * Activity listing group messages for one chat id. It marks that chat read on open and reloads the
 * list on a background thread. It also listens for an add-group broadcast while it lives.
 * Accepting a row opens the group's detail screen, and refusing one offers a delete dialog handled
 * by GroupDeleteCallback.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GroupMsgAdapter;
import com.lorbevex.nextapp.adapter.OnInviteActionListener;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

public class MsgGroupListUI extends BaseFragmentActivity implements
		OnInviteActionListener {

	private ListView listView;
	/**
	 * List shown by the adapter; it is shared with GroupDeleteCallback, GroupAddReceiver and
	 * GroupLoadRunnable.
	 */
	List items;
	GroupMsgAdapter adapter;
	private GroupAddReceiver receiver;
	/**
	 * Chat id from the launching intent, used to mark the chat read.
	 */
	String chatId;

	/**
	 * Rows of type 114 are ignored. For any other type, the group id string must parse as an int,
	 * or Integer.parseInt throws NumberFormatException.
	 */
	@Override
	public void onAccept(int position) {
		if (((ChatMessage) items.get(position)).getType() != 114) {
			Intent i = new Intent(MsgGroupListUI.this,
					GroupDetailUI.class);
			i.putExtra("status", 1);
			i.putExtra("gid", Integer.parseInt(((ChatMessage) items
					.get(position)).getGroupId()));
			startActivity(i);
			AppUtils.applyTransition(MsgGroupListUI.this, false);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.public_list_layout_divider);
	}

	/**
	 * The dialog is built from delete_chat_array, and GroupDeleteCallback receives the tapped
	 * position.
	 */
	@Override
	public void onRefuse(int position) {
		MyDialogFragment deleteMsgDialog = new MyDialogFragment(
				3,
				null, R.array.delete_chat_array);
		deleteMsgDialog
				.setListener(new GroupDeleteCallback(
						MsgGroupListUI.this, position));
		deleteMsgDialog.show(getSupportFragmentManager(), "mdf");
	}

	@Override
	protected void initViews() {
		this.listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListeners() {
	}

	/**
	 * The launching intent must carry extras with "chatid", since getExtras() is dereferenced
	 * directly.
	 */
	@Override
	protected void initData() {
		setTitle(R.string.title_group);
		chatId = getIntent().getExtras().getString("chatid");
		// The adapter is built with whatever items holds now, before the background load below
		// replaces it.
		adapter = new GroupMsgAdapter(this, items, this);
		listView.setAdapter(adapter);
		// 标记已读
		ChatDatabaseManager.getInstance().markChatEventRead(chatId);
		receiver = new GroupAddReceiver(this);
		// Registered as not exported, so only broadcasts from this app reach the receiver.
		registerReceiver(receiver, new IntentFilter(
				"com.lorbevex.nextapp.service.xmppservice.message.addgroup"), RECEIVER_NOT_EXPORTED);
		// The load runs off the UI thread and is started last, after the adapter and receiver
		// exist.
		new Thread(new GroupLoadRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because receiver stays null if initData never ran.
		if (receiver != null)
			unregisterReceiver(receiver);
	}
}
