/*
 * Runs one offline conversation: either with a single peer passed as the "vo" extra or, when the
 * "isgroup" extra is set, in the shared offline room. Messages are loaded from ChatDatabaseManager
 * under chatId and shown through ChatMessageAdapter. New text is added to the list, sent through
 * AppNetService and then stored. Incoming events arrive through a receiver whose actions depend on
 * the chat type, and photo-list events arrive through a local broadcast. Selection mode (onToggle
 * and exitSelectMode) swaps the title bar and hides the input bar, and back unwinds open panels
 * first, then selection, then the screen. onResume and onPause record in the "offlinechat"
 * preferences which chat is open.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatMessageAdapter;
import com.lorbevex.nextapp.adapter.RefreshCallback;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.message.chat.ChatHelper;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.P2pUserInfo;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class OffLineChattingUI extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, RefreshCallback {

	ChatMessageAdapter chatAdapter;
	EditText inputEdit;
	private TextView sendButton;
	ListView messageList;
	SwipeRefreshLayout refreshLayout;
	View faceView;
	View moreView;
	ChatHelper messageManager;
	private String chatTitle;

	boolean isGroupChat = false;
	private boolean pendingFlag = false;
	/**
	 * Registered in initData with an action filter that depends on isGroupChat, and unregistered
	 * in onDestroy.
	 */
	private ChatMessageReceiver localReceiver = new ChatMessageReceiver(this);

	/**
	 * Stays "offline" for the room; initLayout replaces it with the peer's uid when a "vo" extra
	 * is present.
	 */
	String chatId = "offline";

	private ImageView audioButton;
	private ImageView faceButton;
	private ImageView moreButton;
	private ImageView moreSettingButton = null;
	boolean selectMode;
	private ImageView detailButton;
	private TextView titleLeftText;
	private TextView videoTextView;
	private P2pUserInfo chatVo = null;
    private TextView warningText;
    private LinearLayout warningLayout;
    
	/**
	 * Room number substituted into offline_chat_room_title, both in initData and when
	 * exitSelectMode restores the title.
	 */
	int roomIndex = 1;
	private ViewStub faceStub;
	private ViewStub moreStub;
	private RelativeLayout bottomLayout;
    private PhotoListReceiver photoReceiver;
    /**
     * Height of the list at the last layout pass; onGlobalLayout acts only when it differs from
     * the current height.
     */
    private int lastListHeight;
	/**
	 * Consumed by the next height change in onGlobalLayout, so that change does not scroll the
	 * list to the bottom.
	 */
	private boolean skipNextLayout = false;
	/**
	 * The send branch of onClick calls sendRoomMessage on this; no code in this class assigns it.
	 */
	AppNetService netService;
	
	private ServiceConnection netConnection = new OffLineServiceConnection(this);

	/**
	 * RefreshCallback hook. For either value of in, it turns the title bar into a "selected"
	 * header starting at 1 and hides the input bar. The detail button shows a trash can when in is
	 * true and the relay icon otherwise.
	 */
	@Override
	public void onToggle(boolean in) {
		// The title and bottom-bar changes below resize the list, and this flag keeps that one
		// resize from jumping to the last row.
		skipNextLayout = true;
		selectMode = in;
		hidePanels();
		moreSettingButton.setVisibility(View.GONE);
		detailButton.setVisibility(View.VISIBLE);
		if (in) {
			detailButton.setImageResource(R.drawable.btn_trashcan);
		} else {
			detailButton.setImageResource(R.drawable.btn_relay);
		}
		titleLeftText.setText(getString(R.string.chatting_selected, 1));
		titleLeftText.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		AppUtils.hideKeyboard(this);
		chatAdapter.setSelectionCountView(titleLeftText);
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the receiver-mode tip in the in-call warning strip, then hides the strip again 1500 ms
	 * later through a Handler on the calling thread's looper.
	 */
	@Override
	public void onReset() {
		LinearLayout warnLayout = (LinearLayout) findViewById(R.id.mode_in_call_warning);
		warnLayout.setVisibility(View.VISIBLE);
		TextView warnText = (TextView) warnLayout.findViewById(R.id.text);
		warnText.setText(getResources().getString(R.string.tip_receiver_mode));
		warnText.setTextSize(16);
		// Copied to a final local so the anonymous Runnable can capture it.
		final LinearLayout  fLl = warnLayout;
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				fLl.setVisibility(View.GONE);
			}
		}, 1500);
	}

	/**
	 * Panels stay null until first opened, hence the null checks. Only the more and face panels
	 * count towards the result, so hiding the offline warning alone returns false.
	 */
	final boolean hidePanels() {
		boolean visible = false;
		if (moreView != null) {
			if (moreView.getVisibility() == View.VISIBLE) {
				visible = true;
			}
			moreView.setVisibility(View.GONE);
		}
		if (faceView != null) {
			if (faceView.getVisibility() == View.VISIBLE) {
				visible = true;
			}
			faceView.setVisibility(View.GONE);
		}
		if (warningLayout != null && warningLayout.getVisibility() == View.VISIBLE) {
			warningLayout.setVisibility(View.GONE);
		}
		return visible;
	}

	private void showTextInput() {
		inputEdit.setVisibility(View.VISIBLE);
		videoTextView.setVisibility(View.GONE);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.chatting);
		// Without "vo", chatId keeps "offline" and chatTitle stays null unless the group branch in
		// initData sets it.
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("vo") != null) {
				chatVo = (P2pUserInfo) getIntent().getExtras().getSerializable("vo");
				if (chatVo != null) {
					chatTitle = chatVo.getShowName();
					chatId = chatVo.getUid();
				}
			}
			// getBoolean gives false when "isgroup" is absent, so a missing flag means a
			// one-to-one chat.
			isGroupChat = getIntent().getExtras().getBoolean("isgroup");
		}
	}

	@Override
	protected void initViews() {
		inputEdit = (EditText) findViewById(R.id.chatting_bottom_input);
		audioButton = (ImageView) findViewById(R.id.chatting_bottom_audio);
		faceButton = (ImageView) findViewById(R.id.chatting_bottom_face);
		moreButton = (ImageView) findViewById(R.id.chatting_bottom_more);
		sendButton = (TextView) findViewById(R.id.chatting_bottom_send);
		messageList = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		faceStub = (ViewStub) findViewById(R.id.include_chatting_face_stub);
		moreStub = (ViewStub) findViewById(R.id.include_chatting_more_stub);
		videoTextView = (TextView) findViewById(R.id.chatting_bottom_video_tv);
		moreSettingButton = (ImageView) findViewById(R.id.more);
		detailButton = (ImageView) findViewById(R.id.detail_set);
		titleLeftText = (TextView) findViewById(R.id.app_title_left);
		bottomLayout = (RelativeLayout) findViewById(R.id.include_chatting_bottomlinear);
		warningLayout = (LinearLayout)findViewById(R.id.chatting_warning);
		warningText = (TextView)findViewById(R.id.text);
	}

	@Override
	protected void initListeners() {
		moreSettingButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(this);
		audioButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inputEdit.setOnTouchListener(new ChatTouchListener(this));
		messageList.setOnTouchListener(new ChatTouchRefreshListener(this));
		// Drives the auto-scroll in onGlobalLayout; removed again in onDestroy.
		messageList.getViewTreeObserver().addOnGlobalLayoutListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);

		// The warning stays visible until hidePanels hides it.
		warningText.setGravity(Gravity.CENTER);
		warningText.setText(getString(R.string.offline_show_warn));
		warningLayout.setVisibility(View.VISIBLE);

		// The shared helper is reset before this screen binds its own adapter, list and views to
		// it below.
		ChatHelper.getInstance(this).reset();
		messageManager = ChatHelper.getInstance(this);
		IntentFilter localFilter = new IntentFilter();
		// Group chats listen for room messages and for members arriving, leaving and being
		// counted; one-to-one chats listen for send results and incoming normal messages.
		if (isGroupChat) {
			localFilter.addAction("MSG_REPORT_RECV_ROOM_MSG_IMAGE");
			localFilter.addAction("MSG_REPORT_RECV_ROOM_MSG_TEXT");
			localFilter.addAction("MSG_REPORT_SEND_MSG_PEOPLE_NEW_COME");
			localFilter.addAction("MSG_REPORT_SEND_MSG_PEOPLE_NEW_LEAVES");
			localFilter.addAction("MSG_REPORT_SEND_MSG_PEOPLE_NUM");
		} else {
			localFilter.addAction("MSG_REPORT_SEND_MSG_RESULT");
			localFilter.addAction("MSG_REPORT_RECV_NORMAL_MSG_IMAGE");
			localFilter.addAction("MSG_REPORT_RECV_NORMAL_MSG_TEXT");
		}
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		registerReceiver(localReceiver, localFilter, Context.RECEIVER_NOT_EXPORTED);
		
		Intent service = new Intent(this, AppNetService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
		// onDestroy.
		bindService(service, netConnection, Context.BIND_AUTO_CREATE);
		
		photoReceiver = new PhotoListReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(photoReceiver, 
				new IntentFilter("com.lorbevex.nextapp.ui.message.chattingui.photolist"));
		
		if(isGroupChat){
			// For the room, this title replaces any peer name taken from "vo".
			chatTitle = getString(R.string.offline_chat_room_title, roomIndex);
		} 
		moreSettingButton.setImageResource(R.drawable.icon_setting);
		moreSettingButton.setVisibility(View.VISIBLE);
		setTitleText(chatTitle);

		// First page for this chat: offset 0, up to 20 messages.
		List<ChatMessage> items = ChatDatabaseManager.getInstance().queryFavChatPage(chatId, 0, 20);

		chatAdapter = new ChatMessageAdapter(items, this, this);
		chatAdapter.setReadOnly(true);
		File file = new File(AppPaths.getOfflineDir() + File.separator + chatId + ".jpg");
		String chatIcon = "file://"+file.getAbsolutePath();
		messageManager.bind(chatTitle, chatIcon, chatId, chatAdapter, messageList, videoTextView);
		messageManager.setGroup(isGroupChat);
		messageList.setAdapter(chatAdapter);
		// Selecting position items.size() scrolls to the end of the loaded page.
		messageList.setSelection(items.size());
		
		// INVISIBLE rather than GONE keeps the button's space in the bottom bar.
		audioButton.setVisibility(View.INVISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ChatHelper sees the result before the base class does.
		messageManager.handleActivityResult(requestCode, resultCode, data, true);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes any open panel. With no panel open, a hidden bottom bar means
		// selection mode, so back leaves that mode; otherwise the screen finishes.
		if (!hidePanels()) {
			if (!bottomLayout.isShown()) {
				exitSelectMode();
			} else {
				 super.onBackPressed();
			}
		}
	}
	
	/**
	 * Undoes onToggle: restores the title (the room title for groups, the peer name otherwise),
	 * the back and settings buttons and the input bar, then clears the adapter's selection.
	 */
	final void exitSelectMode() {
    	// Showing the bottom bar again resizes the list, so the next layout change must not
    	// scroll.
    	skipNextLayout = true;
    	detailButton.setVisibility(View.GONE); 
    	if(isGroupChat) {
    		setTitleText(getString(R.string.offline_chat_room_title,roomIndex));
    	} else {
    		setTitleText(chatTitle);
    	}
    	titleLeftText.setText("");
    	titleLeftText.setVisibility(View.GONE);
    	moreSettingButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		chatAdapter.clearSelection();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.detail_set:
			// Acts only in selection mode. It shows a confirmation dialog with the delete text,
			// and ChatCleanupCallback runs when the user confirms.
			if (selectMode) {
				int action;
				if (selectMode) {
					action = R.string.chatting_selected_delete;
				} else {
					action = R.string.chatting_selected_relay;
				}
				if (selectMode) {
					MyViewDialogFragment fragment = new MyViewDialogFragment();
					fragment.setTexts(null, getString(action));
					fragment.setOkListener(new ChatCleanupCallback(this));
					fragment.show(getSupportFragmentManager(), "mdf");
				}
			} 
			break;
		case R.id.more:
			// Room settings open without extras; peer settings receive chatVo as "vo".
			if (isGroupChat) {
				Intent i = new Intent(this, OffLineRoomChatSetUI.class);
				startActivity(i);
				AppUtils.applyTransition(this, false);
			} else {
				Intent i = new Intent(this, OffLineChatSetUI.class);
				i.putExtra("vo", chatVo);
				startActivity(i);
				AppUtils.applyTransition(this, false);
			}
			break;
		case R.id.chatting_bottom_face:
			showTextInput();
			AppUtils.hideKeyboard(this);
			// Each panel is inflated from its stub on first use and reused afterwards, which is
			// why hidePanels checks for null.
			if (faceView == null) {
				faceStub.setLayoutResource(R.layout.include_face_layout);
				faceView = faceStub.inflate();
			}
			// The task runs 100 ms after the keyboard-hide request instead of immediately.
			new Handler().postDelayed(new ChatRefreshTask2(this), 100);
			break;
		case R.id.chatting_bottom_audio:
			// Flips between the video label and the text field; each view toggles on its own
			// between VISIBLE and INVISIBLE.
			videoTextView.setVisibility((videoTextView.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
			inputEdit.setVisibility((inputEdit.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
			hidePanels();
			AppUtils.hideKeyboard(this);
			break;
		case R.id.chatting_bottom_more:
			showTextInput();
			AppUtils.hideKeyboard(this);
			if (moreView == null) {
				moreStub.setLayoutResource(R.layout.include_chatting_more);
				moreView = moreStub.inflate();
				// Location, dating and card entries are made INVISIBLE, keeping their slots in the
				// panel.
				moreView.findViewById(R.id.chatting_more_location).setVisibility(View.INVISIBLE);
				moreView.findViewById(R.id.chatting_more_dating).setVisibility(View.INVISIBLE);
				moreView.findViewById(R.id.chatting_more_card).setVisibility(View.INVISIBLE);
			}
			new Handler().postDelayed(new ChatRefreshTask(this), 100);
			break;
		case R.id.chatting_bottom_send:
			// Trimmed, so input made only of whitespace sends nothing and leaves the field
			// unchanged.
			String content = inputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				ChatMessage msg = new ChatMessage();
				msg.setUserInfo(NextApplication.currentUser);
				msg.setChatId(chatId);
				msg.setSendStatus(0);
				msg.setType(0);
				// Time is in whole seconds; shouldShowFavChatTime compares it with earlier
				// messages in this chat to decide whether to show a time header.
				msg.setTime(System.currentTimeMillis() / 1000);
				boolean showt = ChatDatabaseManager.getInstance().shouldShowFavChatTime(chatId,msg.getTime());
				msg.setShowTime(showt);
				msg.setContent(content);
				msg.setFromSelf(true);
				// The same id goes to sendRoomMessage, tying the network send to this list row.
				msg.setMsgId(UUID.randomUUID().toString());
				// The row is added before the network send, so the message appears at once.
				chatAdapter.addMessage(msg, true);
				if (isGroupChat) {
					// Room messages go out with true and an empty target; one-to-one messages pass
					// chatId as the target.
					netService.sendRoomMessage(content, true, "", msg.getMsgId());
				} else {
					netService.sendRoomMessage(content, false, chatId, msg.getMsgId());
				}
				inputEdit.setText("");
				// Scrolls to the last row, which is the message just added.
				messageList.setSelection(chatAdapter.getCount() - 1);
				File file = new File(AppPaths.getOfflineDir() + File.separator + chatId + ".jpg");
				String chatIcon = "file://"+file.getAbsolutePath();
				// Stored after sending, under chatId. The stored name is "offline" for the room
				// and chatTitle for a peer, with the same avatar URI as in initData.
				ChatDatabaseManager.getInstance().insertChatMessage(msg, chatId,isGroupChat ? "offline" : chatTitle,chatIcon);
			}
			break;
		case R.id.chatting_bottom_input:
			// 500 ms gives the list time to shrink for the keyboard before ScrollToBottomTask
			// runs.
			new Handler().postDelayed(new ScrollToBottomTask(this), 500);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (chatAdapter != null) {
			chatAdapter.onPause();
		}
		hidePanels();
		if (isGroupChat) {
			// Removes the marker that onResume wrote, so no offline chat is recorded as open while
			// this screen is paused.
			SharedPreferences p = getSharedPreferences("offlinechat", MODE_PRIVATE);
			p.edit().remove("groupchat").commit();
		} else {
			SharedPreferences p = getSharedPreferences("offlinechat", MODE_PRIVATE);
			p.edit().remove("chatuid").commit();
		}
		FaceKeyboard.getInstance(this).release();
		// Marks the chat read each time the screen is left.
		ChatDatabaseManager.getInstance().markFavChatRead(chatId);
		if (chatVo != null) {
			ChatDatabaseManager.getInstance().shouldShowChatTime(chatId,chatVo.getLastLoginTime());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (chatAdapter != null) {
			chatAdapter.onResume();
		}
		if (isGroupChat) {
			SharedPreferences p = getSharedPreferences("offlinechat", MODE_PRIVATE);
			p.edit().putBoolean("groupchat", true).commit();
		} else {
			SharedPreferences p = getSharedPreferences("offlinechat", MODE_PRIVATE);
			p.edit().putString("chatuid", chatId).commit();
		}
		if (ChatHelper.getInstance(this).hasPendingAudioMode()) {
			ChatHelper.getInstance(this).setPendingAudioMode(false);
			AppUtils.applyTransition(this, true);
		}
	}

	@Override
	protected void onDestroy() {
		// Any exception is printed and skips the remaining teardown steps in this block, but
		// removing the layout listener and super.onDestroy still run.
		try {
			messageManager.setNetService(null);
		    LocalBroadcastManager.getInstance(this).unregisterReceiver(photoReceiver);
			chatAdapter.resetAudioPlayer();
			unbindService(netConnection);
			unregisterReceiver(localReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Before API 16 only the older removeGlobalOnLayoutListener name exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			messageList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			messageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		super.onDestroy();
	}

	@Override
	public void onGlobalLayout() {
		// Acts only when the height changes; for example, a keyboard that shrinks the list from
		// 1200 to 700 px scrolls to the last row unless skipNextLayout is set, in which case the
		// flag is cleared instead.
		if (lastListHeight != messageList.getHeight()) {
			lastListHeight = messageList.getHeight();
			if (skipNextLayout) {
				skipNextLayout = false;
			} else {
				messageList.setSelection(chatAdapter.getCount());
			}
		}
	}

	@Override
	public void onRefresh() {
		// History loading is posted 1000 ms after the pull instead of running inside the callback.
		new Handler().postDelayed(new LoadHistoryTask(this), 1000);
	}

}
