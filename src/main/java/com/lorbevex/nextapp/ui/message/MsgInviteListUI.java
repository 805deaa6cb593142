/*
 * Activity listing event invitations for one chat id. It marks the chat read on open and loads its
 * items on a background thread through InviteListLoader. While alive, it listens for an add-invite
 * broadcast. A tap opens either the group activity detail or the event detail and then schedules
 * removal of the tapped row. A long press offers a delete dialog handled by InviteDeleteCallback.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.EventInviteAdapter2;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

public class MsgInviteListUI extends BaseFragmentActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Shared with InviteListHandler, InviteRemoveRunnable and InviteDeleteCallback, which replace
	 * or remove entries.
	 */
	List items;
	EventInviteAdapter2 adapter;
	/**
	 * Read from the intent extras in initViews; initData relies on it already being set.
	 */
	String chatId;
	private InviteAddedReceiver receiver;

	@Override
	protected void initLayout() {
		setContentView(R.layout.invite_list_layout);
	}

	@Override
	protected void initViews() {
		// The view is cast to LoadMoreListView, but it is only used through the ListView API here.
		this.listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		// Requires extras carrying "chatid"; getExtras() is dereferenced directly.
		this.chatId = getIntent().getExtras().getString("chatid");
		this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	@Override
	protected void initListeners() {
		this.refreshLayout.setOnRefreshListener(this);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		setTitleText(getString(R.string.msg_event_invite_title));
		findViewById(R.id.root).setBackgroundColor(
				getResources().getColor(R.color.gray_sep_bg));
		// The adapter starts with the current items and is refilled when InviteListHandler
		// delivers the loaded list.
		adapter = new EventInviteAdapter2(items, this);
		listView.setAdapter(adapter);
		// 标记已读
		ChatDatabaseManager.getInstance().markChatEventRead(chatId);
		receiver = new InviteAddedReceiver(this);
		// Not exported, so only this app's broadcasts arrive.
		registerReceiver(receiver, new IntentFilter(
				"com.lorbevex.nextapp.service.xmppservice.message.addinvite"), RECEIVER_NOT_EXPORTED);
		new Thread(new InviteListLoader(this)).start();
	}

	/**
	 * Adapter resources are released before the base teardown, and the receiver is unregistered
	 * after it.
	 */
	@Override
	protected void onDestroy() {
		this.adapter.releaseResources();
		super.onDestroy();
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Group invites send the invite id as a String, while event invites send it as its raw
		// type together with modify and scene types. The receiving screens read each form
		// differently.
		if (((ChatMessage) items.get(position)).isGroup()) {

			Intent i = new Intent(MsgInviteListUI.this,
					GroupActivityDetailUI.class);
			i.putExtra("tid", ((ChatMessage) items.get(position)).getInviteId() + "");
			startActivity(i);
			AppUtils.applyTransition(MsgInviteListUI.this, false);
		} else {
			Intent i = new Intent(MsgInviteListUI.this,
					EventDetailUI.class);
			i.putExtra("tid", ((ChatMessage) items.get(position)).getInviteId());
			i.putExtra("modifytype",
					((ChatMessage) items.get(position)).getModifyType());
			i.putExtra("scenetype", ((ChatMessage) items.get(position)).getSceneType());
			startActivity(i);

			AppUtils.applyTransition(MsgInviteListUI.this, false);
		}
		// The Handler is created on the UI thread, so the removal runs there 300 ms later, after
		// the new screen has started opening. The position is fixed now, so the list must not
		// shift before the removal runs.
		new Handler().postDelayed(new InviteRemoveRunnable(this, position),
				300);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		MyDialogFragment deleteMsgDialog = new MyDialogFragment(
				3,
				null, R.array.delete_chat_array);
		deleteMsgDialog
				.setListener(new InviteDeleteCallback(this, position));
		deleteMsgDialog.show(getSupportFragmentManager(), "mdf");
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/**
	 * There is nothing to reload on pull, so the spinner is simply stopped.
	 */
	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(false);
	}

}
