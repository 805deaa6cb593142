/*
 * Shows the stored chat history with one contact so the user can tick messages and send them back
 * to the screen that opened it. The contact id, display fields and any preselected messages come
 * from the launching intent. initData reads the first 20 stored messages for that id into a
 * ChatMessageAdapter, and ChatHelper is bound to that adapter. Pressing the right title button
 * copies the adapter's selected messages into a list and finishes with RESULT_OK under the
 * "msglist" extra. Pull-to-refresh hands the reload to a delayed ChatHistoryLoadTask.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatMessageAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.message.chat.ChatHelper;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatHistoryUI extends BaseFragmentActivity implements OnRefreshListener {

	private TextView rightButton;

	ChatMessageAdapter chatAdapter;

	ListView listView;

	String targetBuid = null;

	private ChatHelper messageManager;

	SwipeRefreshLayout refreshLayout;

	private String username;
	private String avatarUrl;
	private String gender;
	private ArrayList selectedList = null;

	/**
	 * Fills the contact fields from the intent; they stay null when the intent or its extras are
	 * absent. initData queries with targetBuid, so this has to run before it.
	 */
	private void loadIntentExtras() {

		if (getIntent() != null && getIntent().getExtras() != null) {

			targetBuid = getIntent().getStringExtra("buid");
			username = getIntent().getExtras().getString("username");
			avatarUrl = getIntent().getExtras().getString("avatarurl");
			gender = getIntent().getExtras().getString("gender");
            // The cast is unchecked, and whatever serializable list was passed is handed to the
            // adapter as the initial selection.
            selectedList = (ArrayList) getIntent().getSerializableExtra("selectedList");
		}

	}
	
	/**
	 * Defers ChatHistoryScrollTask by 300 ms on a Handler tied to the current thread's looper.
	 */
	private void scheduleHistoryScroll() {
		new Handler().postDelayed(new ChatHistoryScrollTask(this), 300);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.chatting_history);
		loadIntentExtras();
	}

	@Override
	protected void initViews() {

		rightButton = (TextView) findViewById(R.id.app_btn_right);
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
	}

	@Override
	protected void initListeners() {

		rightButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {

		refreshLayout.setColorScheme(R.color.app_title_bg);
		setTitleText(getResources().getString(R.string.chat_report_title));
		rightButton.setText(getResources().getString(R.string.sure));
		rightButton.setVisibility(View.VISIBLE);
		
		// The shared helper is reset before it is bound to this screen's adapter and list.
		ChatHelper.getInstance(this).reset();
		messageManager = ChatHelper.getInstance(this);

		// Loads a single page for this contact, starting at offset 0 and holding at most 20
		// messages.
		List<ChatMessage> users = ChatDatabaseManager.getInstance().queryChatPage(targetBuid, 0, 20);

		chatAdapter = new ChatMessageAdapter(users, this, null);
		messageManager.bind(username, avatarUrl, targetBuid, chatAdapter, listView, null);

        chatAdapter.setSelectedMessages(selectedList, true);
		listView.setAdapter(chatAdapter);
		// Selecting index users.size(), one past the last row, moves the list to its end.
		listView.setSelection(users.size());

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		messageManager.handleActivityResult(requestCode, resultCode, data, false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		case R.id.app_btn_right:
			// A missing or empty selection shows a toast and keeps the screen open.
			if (chatAdapter.getSelectedMessages() == null || chatAdapter.getSelectedMessages().size() == 0) {
				ToastHelper.show(this, "亲,怎么着也得选择一个吧 (*^__^*) 嘻嘻……");
				return;
			}
			ArrayList<ChatMessage> msgs = new ArrayList<ChatMessage>();
			// Only the map values are returned and the keys are dropped, so the list order follows
			// the map's iteration order.
			Set<Map.Entry<String, ChatMessage>> entries = chatAdapter.getSelectedMessages().entrySet();
			for (Map.Entry<String, ChatMessage> entry : entries) {
				msgs.add(entry.getValue());
			}
			Intent intent = new Intent();
			intent.putExtra("msglist", msgs);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		chatAdapter.resetAudioPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FaceKeyboard.getInstance(this).release();
		// On every pause, writes the gender from the launching intent against this contact's chat
		// record; gender can be null when no extras were passed.
		ChatDatabaseManager.getInstance().updateChatEventGender(targetBuid, gender);
	}

	@Override
	public void onRefresh() {
		// refresh data here
		new Handler().postDelayed(new ChatHistoryLoadTask(this), 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume marks this contact's chat as read.
		ChatDatabaseManager.getInstance().markChatRead(targetBuid);
		// A pending group-info object from DatingUtils becomes the only selected message, and the
		// list is scrolled after 300 ms. DatingUtils is reset in both branches, so the object is
		// used once.
		if (DatingUtils.getInstance().getGroupInfo() != null) {
			chatAdapter.setSelectedMessages(java.util.Collections.singletonList(DatingUtils.getInstance().getGroupInfo()), true);
			DatingUtils.getInstance().reset();
			scheduleHistoryScroll();
		} else {
			DatingUtils.getInstance().reset();
		}
		// A pending audio-mode flag is cleared here and a transition is applied.
		if (ChatHelper.getInstance(this).hasPendingAudioMode()) {
			ChatHelper.getInstance(this).setPendingAudioMode(false);
			AppUtils.applyTransition(this, true);
		}
	}

}
