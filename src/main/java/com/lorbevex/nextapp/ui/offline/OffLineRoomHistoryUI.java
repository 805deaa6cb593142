/*
 * Shows the stored offline room history read-only: it reuses the chatting layout with the input
 * bar hidden and loads the first 20 messages stored under the "offline" chat id. While the screen
 * is visible, "groupchat" is set to true in the "offlinechat" preferences; it is removed on pause,
 * the same flag OffLineChattingUI writes for the room. Pull-to-refresh posts a HistoryLoader one
 * second later.
 */
package com.lorbevex.nextapp.ui.offline;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatMessageAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.message.chat.ChatHelper;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

public class OffLineRoomHistoryUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

	ChatMessageAdapter chatAdapter;
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	private RelativeLayout bottomLayout;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.chatting);
	}

	@Override
	protected void initViews() {
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		bottomLayout = (RelativeLayout) findViewById(R.id.include_chatting_bottomlinear);
		// Hiding the input bar makes the screen read-only, and onBackPressed depends on it staying
		// hidden.
		bottomLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		setTitleText(getResources().getString(R.string.offline_chat_room));
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, not only those for the room.
		notificationManager.cancelAll();
		// Offset 0, up to 20 messages, for the same "offline" id the room chat uses.
		List<ChatMessage> items = ChatDatabaseManager.getInstance().queryFavChatPage("offline", 0, 20);
		// No RefreshCallback is passed here, whereas OffLineChattingUI passes itself.
		chatAdapter = new ChatMessageAdapter(items, this,null);
		listView.setAdapter(chatAdapter);
		// Selecting position items.size() scrolls to the end of the loaded page.
		listView.setSelection(items.size());
	}

	@Override
	public void onBackPressed() {
		// Back finishes while the bottom bar is hidden. It is set GONE in initViews.
		if (!bottomLayout.isShown()) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// The try keeps a failure while resetting the audio player from skipping
			// super.onDestroy.
			chatAdapter.resetAudioPlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences p = getSharedPreferences("offlinechat", MODE_PRIVATE);
		// Matches the put in onResume, so the flag is set only while this screen is in the
		// foreground.
		p.edit().remove("groupchat").commit();
		FaceKeyboard.getInstance(this).release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences p = getSharedPreferences("offlinechat", MODE_PRIVATE);
		p.edit().putBoolean("groupchat", true).commit();
		if (ChatHelper.getInstance(this).hasPendingAudioMode()) {
			ChatHelper.getInstance(this).setPendingAudioMode(false);
			AppUtils.applyTransition(this, true);
		}
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new HistoryLoader(this), 1000);
	}

}
