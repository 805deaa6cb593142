/*
 * Activity listing chats from non-friends, which are loaded from the database's hidden chat
 * events. In normal mode, a tap opens the chat and clears its unread badge, a long press offers
 * deletion, and the title's right button offers clearing all unread counts. In forward mode (extra
 * "isForward"), a tap instead returns the chosen contact as the activity result. The list is
 * reloaded on each resume and on each offline-message or message-event broadcast. The startedLoads
 * and completedLoads counters let MessageListHandler ignore results from overlapping loads.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatEventAdapter2;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgUnFriendListUI extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Replaced wholesale by MessageListHandler and edited in place by the callbacks in this
	 * package.
	 */
	ChatEventAdapter2 adapter;
	List items;
	private ListView listView;
	private RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;
	private TextView titleText;
	private TextView rightButton;
	private long lastClickTime = 0;
	/**
	 * True when launched to pick a chat target; it disables long-press delete and the unread
	 * button.
	 */
	private boolean isForward = false;

	/**
	 * Both counters are bumped by MessageListLoader on worker threads and compared on the UI
	 * thread by MessageListHandler.
	 */
	int completedLoads;
	int startedLoads;
	private OfflineMessageReceiver receiver;
	private IntentFilter intentFilter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.main_msg_layout);
	}

	@Override
	protected void initViews() {
		this.titleText = (TextView) findViewById(R.id.app_title);
		this.rightButton = (TextView) findViewById(R.id.app_btn_right);
		this.listView = (ListView) findViewById(R.id.msg_event_list);
		this.emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
		this.emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
		this.emptyText = (TextView) findViewById(R.id.empty_text);
	}

	@Override
	protected void initListeners() {
		this.rightButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.unfirend_msg));
		isForward = getIntent().getBooleanExtra("isForward", false);
		// The long-press listener is attached only here, so forward mode never offers deletion.
		if (!isForward) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(R.string.unfirend_msg_unread);
			this.listView.setOnItemLongClickListener(this);
		}
		// The list starts empty, not null, so the adapter and onClick work before the first load
		// lands.
		items = new ArrayList();
		adapter = new ChatEventAdapter2(items, this);
		listView.setAdapter(adapter);

		// The two actions match the ones that OfflineMessageReceiver checks before it reloads.
		intentFilter = new IntentFilter(
				"com.lorbevex.nextapp.service.xmppservice.message.event.listener");
		intentFilter
				.addAction("com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.event.listener");
		receiver = new OfflineMessageReceiver(this);
		registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
	}

	/**
	 * The clear-unread dialog appears only if at least one item has a positive unread count. An
	 * empty list or all-zero counts make the tap do nothing.
	 */
	@Override
	public void onClick(View v) {
		boolean noUnread = true;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			if (items != null && !items.isEmpty()) {
				for (Object item : items) {
					if (((ChatMessage) item).getUnreadCount() > 0) {
						noUnread = false;
						break;
					}
				}
				if (!noUnread) {
					MyViewDialogFragment msgTipDialog = new MyViewDialogFragment();
					msgTipDialog.setTexts(getString(R.string.notif),
							getString(R.string.unfirend_msg_unread_dialog_title));
					// The confirm button is wired to UnreadClearCallback, whose onCancel does the
					// clearing.
					msgTipDialog.setOkListener(new UnreadClearCallback(this));
					msgTipDialog.show(getSupportFragmentManager(), "mdf");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered without a null check, so this relies on initData having registered the
		// receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChatMessage temp = (ChatMessage) items.get(position);
		// Forward mode returns uid, username, gender as a string, avatar URL and isgroup=false to
		// the caller, then closes.
		if (isForward) {
			String uid = temp.getChatId();
			String nickname = temp.getUserName();
			String icon = temp.getAvatarUrl();
			String gender = String.valueOf(temp.getGender());
			Intent intent = new Intent();
			intent.putExtra("uid", uid);
			intent.putExtra("username", nickname);
			intent.putExtra("gender", gender);
			intent.putExtra("avatarurl", icon);
			intent.putExtra("isgroup", false);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			String uid = temp.getChatId();
			String nickname = temp.getUserName();
			String icon = temp.getAvatarUrl();
			String gender = String.valueOf(temp.getGender());
			// Before opening the chat, the unread count is zeroed only in memory; the database is
			// not touched here.
			AppUtils.openChat(this, uid, icon, nickname, gender,
					temp.getRelation(), false, false,
					temp.isRemove(), temp.isKick(), true);
			((ChatMessage) items.get(position)).setUnreadCount(0);

			// The badge views are hidden directly, because getChildAt indexes only the visible
			// rows. Example: with the first visible position 5, tapping position 7 uses child 2.
			// Off-screen rows are skipped and pick up the zero count when they are next bound.
			int firstVisible = listView.getFirstVisiblePosition();
			int lastVisible = listView.getLastVisiblePosition();
			if (position >= firstVisible && position <= lastVisible) {
				View child = listView.getChildAt(position - firstVisible);
				TextView textView = (TextView) child
						.findViewById(R.id.item_unread);
				textView.setVisibility(View.GONE);
				ImageView imageView = (ImageView) child
						.findViewById(R.id.item_unread_icon);
				imageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The dialog uses the same delete_chat_array as the other message lists, and
		// DeleteMessageCallback does the removal.
		MyDialogFragment deleteMsgDialog = new MyDialogFragment(
				3,
				null, R.array.delete_chat_array);
		deleteMsgDialog
				.setListener(new DeleteMessageCallback(
						MsgUnFriendListUI.this, position));
		deleteMsgDialog.show(getSupportFragmentManager(), "mdf");
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a new load thread, so returning from a chat refreshes counts and
		// order.
		new Thread(new MessageListLoader(this)).start();
	}
}
