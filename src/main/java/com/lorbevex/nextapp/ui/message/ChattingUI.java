/*
 * Runs one chat conversation screen, which can be a one-on-one chat, a discuss group (id prefixed
 * "group-") or a super group (id prefixed "superGroup-"). initLayout reads the intent extras into
 * the chat fields and adds the warning header. initData then uses those fields to set up the
 * shared ChatHelper, register the message receivers and fill the adapter with the first 20 stored
 * messages, so initLayout must run before initData. The input bar's TextWatcher swaps the audio
 * and send buttons and opens a member picker when "@" is typed in a group. The adapter calls back
 * through onToggle to enter message-selection mode, and the back key or exitSelectionMode leaves
 * it. onResume and onPause write and remove the "chatuid" preference, so it holds this chat's id
 * only while the window is resumed.
 */
package com.lorbevex.nextapp.ui.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatMessageAdapter;
import com.lorbevex.nextapp.adapter.RefreshCallback;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.contact.ContactSelectedUI;
import com.lorbevex.nextapp.ui.contact.DiscussGroupSettingUI;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.ui.group.GroupMemberListUI;
import com.lorbevex.nextapp.ui.message.chat.ChatHelper;
import com.lorbevex.nextapp.ui.setting.ChattingSetUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.SmileyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChattingUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, TextWatcher,
        ViewTreeObserver.OnGlobalLayoutListener, RefreshCallback {

    /**
     * Hidden while in selection mode; onBackPressed treats "not shown" as meaning selection mode
     * is active.
     */
    private RelativeLayout bottomBar = null;
    private ImageView moreSettingButton = null;
    /**
     * Made visible only when a non-empty "groupdynamic" preference exists for this chat.
     */
    private ImageView groupDynamicBadge;
    /**
     * Visible only in selection mode, showing either a trash or a relay icon depending on
     * selectionDeletable.
     */
    private ImageView detailButton;
    /**
     * Holds the selection count during selection mode; the adapter updates it after onToggle hands
     * it over.
     */
    private TextView titleLeftView = null;

    EditText inputEdit = null;
    private ImageView audioButton = null;
    private ImageView faceButton = null;
    private ImageView moreButton = null;
    private TextView sendButton = null;
    /**
     * Swapped with inputEdit by the audio button, so exactly one of the two is normally visible.
     */
    private TextView videoTipText = null;
    /**
     * Both stubs are inflated at most once, on the first click of their button; after that
     * facePanel or morePanel is non-null.
     */
    private ViewStub faceStub = null;
    private ViewStub moreStub = null;

    /**
     * Null until the face stub is inflated, which is why hidePanels checks for null before
     * touching either panel.
     */
    View facePanel = null;
    View morePanel = null;

    /**
     * Last list height seen by onGlobalLayout; only a change in height triggers the scroll to the
     * bottom.
     */
    private int lastListHeight = 0;

    String chatName = null;
    String avatarUrl = null;
    /**
     * Either a user id or a group id with a "group-" or "superGroup-" prefix; the text after the
     * prefix is parsed with Integer.parseInt, e.g. "superGroup-42" gives 42.
     */
    String chatId = null;
    boolean isGroup = false;
    boolean isGroupDismissed = false;
    boolean isKickedFromGroup = false;
    /**
     * Read from the intent as 0 when absent, then passed on to ChattingSetUI and to
     * ChatNotifyManager in onResume.
     */
    private int friendLog = 0;

    private String gender = null;
    /**
     * Set when entering or leaving selection mode, so the layout height change caused by hiding or
     * showing the bottom bar does not jump the list to the bottom; onGlobalLayout consumes it
     * once.
     */
    private boolean skipNextScroll = false;
    private boolean selectionMode;
    boolean selectionDeletable;
    boolean isSuperGroup = false;
    /**
     * Stays true only for a one-on-one chat whose id has no local user-info record.
     */
    boolean showWarning = true;

    ListView listView = null;
    SwipeRefreshLayout refreshLayout = null;
    ChatMessageAdapter chatAdapter = null;

    ChatHelper chatHelper = null;

    // 广播接收者
    private ChattingMessageReceiver messageReceiver = null;
    /**
     * Registered with LocalBroadcastManager rather than system-wide, so onDestroy must unregister
     * it through the same manager.
     */
    private ChattingPhotoListReceiver photoListReceiver = null;

    /**
     * Builds the key from the id without the super-group prefix, e.g. chatId "superGroup-42" reads
     * "groupdynamic42". Any exception, such as a null chatId, is printed and leaves the badge as
     * it was.
     */
    final void updateGroupDynamicBadge() {            // 根据是否有群动态显示或隐藏提示
        try {
            if (!TextUtils.isEmpty(PrefsHelper.getString(this, "userinfo", "groupdynamic" + chatId.replace("superGroup-", "")))) {
                groupDynamicBadge.setVisibility(View.VISIBLE);
            } else {
                groupDynamicBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both panels are always hidden; the result is true if either was visible, and a panel that
     * was never inflated counts as not visible. onBackPressed relies on this result to consume the
     * back key.
     */
    final boolean hidePanels() {        // 隐藏表情和更多面板，返回是否有面板原本可见

        boolean visible = false;

        if (facePanel != null) {
            visible = facePanel.getVisibility() == View.VISIBLE;
            facePanel.setVisibility(View.GONE);
        }

        if (morePanel != null) {
            visible = visible || morePanel.getVisibility() == View.VISIBLE;
            morePanel.setVisibility(View.GONE);
        }

        return visible;
    }

    /**
     * Returns the bar to text mode before the face or more panel is opened.
     */
    private void showTextInput() {        // 显示文字输入框
        inputEdit.setVisibility(View.VISIBLE);
        videoTipText.setVisibility(View.GONE);
    }

    /**
     * Reverses every UI change made by onToggle. skipNextScroll is set first so the height change
     * from showing the bottom bar again does not scroll the list.
     */
    final void exitSelectionMode() {   // 退出消息选择模式
        skipNextScroll = true;
        detailButton.setVisibility(View.GONE);
        selectionMode = false;

        setTitleText(chatName);
        titleLeftView.setText("");
        titleLeftView.setVisibility(View.GONE);
        moreSettingButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

        chatAdapter.clearSelection();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.chatting);
        finishNonChatActivities();

        /*
         * 获取聊天窗口要初始化的数据
		 */
        chatName = getIntent().getExtras().getString("username");
        avatarUrl = getIntent().getExtras().getString("avatarurl");
        gender = getIntent().getExtras().getString("gender");
        chatId = getIntent().getExtras().getString("uid");
        friendLog = getIntent().getExtras().getInt("friendLog");
        isGroup = getIntent().getExtras().getBoolean("isgroup");
        isGroupDismissed = getIntent().getExtras().getBoolean("dismissgroup", false);
        isKickedFromGroup = getIntent().getExtras().getBoolean("kickgroup", false);

        // The cast requires the layout's refreshListView to be a LoadMoreListView.
        listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        // With an empty chat id no header is added and the prefix checks are skipped; the rest of
        // setup still runs with that id.
        if (TextUtils.isEmpty(chatId)) {
            AppUtils.applyTransition(this, true);
        } else {
            // The prefix alone marks a super group, whatever the "isgroup" extra says.
            if (chatId.startsWith("superGroup-")) {
                isSuperGroup = true;
            }
            if (isGroup || isSuperGroup) {
                showWarning = false;
            } else {
                if (ChatDatabase.getInstance().getUserInfo(chatId) != null) {
                    showWarning = false;
                }
            }
            // The header is added even when the warning body stays hidden. Because it takes list
            // position 0, message i sits at position i + 1, so setSelection(message.size()) lands
            // on the last message, e.g. 20 messages gives position 20.
            View headView = View.inflate(this, R.layout.warning_layout, null);
            listView.addHeaderView(headView);
            if (showWarning) {
                headView.findViewById(R.id.warningBody).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews() {

        inputEdit = (EditText) findViewById(R.id.chatting_bottom_input);
        audioButton = (ImageView) findViewById(R.id.chatting_bottom_audio);
        faceButton = (ImageView) findViewById(R.id.chatting_bottom_face);
        moreButton = (ImageView) findViewById(R.id.chatting_bottom_more);
        sendButton = (TextView) findViewById(R.id.chatting_bottom_send);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);// 下拉刷新组件
        faceStub = (ViewStub) findViewById(R.id.include_chatting_face_stub);
        moreStub = (ViewStub) findViewById(R.id.include_chatting_more_stub);
        videoTipText = (TextView) findViewById(R.id.chatting_bottom_video_tv);
        moreSettingButton = (ImageView) findViewById(R.id.more);
        groupDynamicBadge = (ImageView) findViewById(R.id.right_btn_bubble);
        detailButton = (ImageView) findViewById(R.id.detail_set);
        titleLeftView = (TextView) findViewById(R.id.app_title_left);
        bottomBar = (RelativeLayout) findViewById(R.id.include_chatting_bottomlinear);

    }

    @Override
    protected void initListeners() {

        moreSettingButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        inputEdit.addTextChangedListener(this);// 加入监听
        audioButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        inputEdit.setOnTouchListener(new ChattingTouchListener(this));
        listView.setOnTouchListener(new ChattingTouchDelayListener(this));
        // Registered here and removed in onDestroy; it drives the automatic scroll-to-bottom in
        // onGlobalLayout.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // 下拉刷新
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {

        refreshLayout.setColorScheme(R.color.app_title_bg);// 刷新动画颜色
        ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();// 取消所有通知

        // The helper is a shared instance. It is reset before this window stores it and configures
        // it with this chat's flags, input box and adapter below.
        ChatHelper.getInstance(this).reset();
        chatHelper = ChatHelper.getInstance(this);

        // 注册监听器
        // 接收单个聊天信息Receiver
        IntentFilter mIntentFilter = new IntentFilter("com.lorbevex.nextapp.service.xmppservice.message.listener");
        // 接收离线消息List
        mIntentFilter.addAction("com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.listener");
        // 接收某条聊天消息的变更
        mIntentFilter.addAction("com.lorbevex.nextapp.service.xmppservice.message.update.listener");
        // 接收踢出群消息Receiver
        mIntentFilter.addAction("com.lorbevex.nextapp.service.xmppservice.message.kick.listener");
        // 接收发图片进度消息Receiver
        mIntentFilter.addAction("com.lorbevex.nextapp.service.xmppservice.message.image.percent");
        // 接收群动态更新
        mIntentFilter.addAction("com.lorbevex.nextapp.service.xmppservice.message.group.dynamic");
        // 接收好友备注更新
        mIntentFilter.addAction("com.lorbevex.nextapp.ui.message.chattingui.friendnote");

        messageReceiver = new ChattingMessageReceiver(this);
        // One receiver handles all seven actions above and is unregistered in onDestroy.
        registerReceiver(messageReceiver, mIntentFilter, RECEIVER_NOT_EXPORTED);

        IntentFilter intentFilter = new IntentFilter("com.lorbevex.nextapp.ui.message.chattingui.photolist");
        photoListReceiver = new ChattingPhotoListReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(photoListReceiver, intentFilter);

        // 初始化聊天模块
        ChatNotifyManager.getInstance().setGroupDismissed(isGroupDismissed);
        ChatNotifyManager.getInstance().setGroupKicked(isKickedFromGroup);

        setTitleText(chatName);

        chatHelper.setGroup(isGroup);
        chatHelper.setSuperGroup(isSuperGroup);

        // Sending and the more panel are both disabled once the group is dismissed or the user was
        // kicked.
        chatHelper.setSendEnabled(!isGroupDismissed && !isKickedFromGroup);
        chatHelper.setMoreEnabled((isGroupDismissed || isKickedFromGroup) ? false : true);

        chatHelper.setInputEdit(inputEdit);

        moreSettingButton.setImageResource(R.drawable.icon_setting);
        moreSettingButton.setVisibility(View.VISIBLE);

        // 获取一页聊天信息
        List<ChatMessage> message = ChatDatabaseManager.getInstance().queryChatPage(chatId, 0, 20);

        // The activity is passed in as the RefreshCallback, so the adapter reaches it through
        // onToggle and onReset.
        chatAdapter = new ChatMessageAdapter(message, this, this);

        chatAdapter.setInputView(inputEdit, chatHelper);

        chatAdapter.setShowNickname(isGroup);

        chatAdapter.setSelectable(isKickedFromGroup, isGroupDismissed);

        chatHelper.bind(chatName, avatarUrl, chatId, chatAdapter, listView, videoTipText);

        listView.setAdapter(chatAdapter);
        listView.setSelection(message.size());

        // Posted 500 ms after the list is set up.
        new Handler().postDelayed(new SuperGroupNoticeRunnable(this), 500L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 接收返回的信息
        chatHelper.handleActivityResult(requestCode, resultCode, data, false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {
            case R.id.more: {

                // The super-group branch is tested before isGroup because a super group id sets
                // isSuperGroup independently of the "isgroup" extra.
                if (isSuperGroup) {
                    if (isGroupDismissed || isKickedFromGroup) {

                        showToast(isGroupDismissed ? getString(R.string.super_group_dismiss)
                                : getString(R.string.super_group_kick));
                    } else {
                        Intent groupIntent = new Intent(ChattingUI.this, GroupDetailUI.class);
                        // The text after the prefix must be an integer, e.g. "superGroup-42" opens
                        // group 42.
                        groupIntent.putExtra("gid", Integer.parseInt(chatId.replace("superGroup-", "")));
                        groupIntent.putExtra("status", 1);
                        startActivity(groupIntent);
                        AppUtils.applyTransition(this, false);
                    }
                } else if (isGroup) {
                    if (isGroupDismissed || isKickedFromGroup) {

                        showToast(isGroupDismissed ? getString(R.string.discuss_group_dismiss)
                                : getString(R.string.discuss_group_kick));
                    } else {
                        Intent discussIntent = new Intent(ChattingUI.this, DiscussGroupSettingUI.class);
                        // e.g. chatId "group-7" passes cid 7.
                        discussIntent.putExtra("cid", Integer.parseInt(chatId.replace("group-", "")));
                        discussIntent.putExtra("nickname", chatName);
                        discussIntent.putExtra("avatarurl", avatarUrl);
                        startActivity(discussIntent);
                        AppUtils.applyTransition(this, false);
                    }
                } else {
                    // For a one-on-one chat the settings screen gets the same extras this screen
                    // was opened with.
                    final Intent intent = new Intent(ChattingUI.this, ChattingSetUI.class);
                    intent.putExtra("avatarurl", avatarUrl);
                    intent.putExtra("username", chatName);
                    intent.putExtra("gender", gender);
                    intent.putExtra("friendLog", friendLog);
                    intent.putExtra("isgroup", isGroup);
                    intent.putExtra("dismissgroup", isGroupDismissed);
                    intent.putExtra("kickgroup", isKickedFromGroup);
                    intent.putExtra("uid", chatId);
                    startActivity(intent);
                    AppUtils.applyTransition(this, false);
                }

                break;
            }

            // 切换语音和文字输入
            case R.id.chatting_bottom_audio: {
                // The tip and the edit box flip between VISIBLE and INVISIBLE together, so the
                // audio button toggles between voice and text mode.
                videoTipText.setVisibility(videoTipText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                inputEdit.setVisibility(inputEdit.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                if (inputEdit.getVisibility() == View.VISIBLE) {// 按钮显示为语音
                    audioButton.setImageResource(R.drawable.icon_chatting_audio);
                } else {// 按钮显示为键盘
                    audioButton.setImageResource(R.drawable.icon_chatting_keyboard);
                }
                // Closing the panels and the keyboard lets the voice tip take the whole bottom
                // bar.
                hidePanels();
                AppUtils.hideKeyboard(this);// 强制隐藏软键盘
                break;
            }

            case R.id.chatting_bottom_face: { // 表情符号的处理

                showTextInput();
                AppUtils.hideKeyboard(this);

                // A ViewStub can be inflated only once, since it leaves its parent when inflated,
                // so the null check keeps later clicks from inflating it again.
                if (facePanel == null) {
                    faceStub.setLayoutResource(R.layout.include_face_layout);
                    facePanel = faceStub.inflate();
                }
                // The panel change runs in a runnable 100 ms after the keyboard hide request,
                // instead of immediately.
                new Handler().postDelayed(new ChattingHideRunnable(this), 100L);
                break;
            }

            case R.id.chatting_bottom_more: {

                showTextInput();
                AppUtils.hideKeyboard(this);

                if (morePanel == null) {
                    moreStub.setLayoutResource(R.layout.include_chatting_more);
                    morePanel = moreStub.inflate();
                }
                new Handler().postDelayed(new ChattingShowRunnable(this), 100L);
                break;
            }

            case R.id.chatting_bottom_send: {

                // The send button is shown only while the text is not blank (see
                // afterTextChanged), so the trimmed content is normally non-empty.
                String inputContent = inputEdit.getText().toString().trim();
                String csid = chatHelper.getCsid();

                // 发送信息
                ChatMessage chatMessage = ChatNotifyManager.getInstance().sendTextMessage(chatId, inputContent, csid, chatName, avatarUrl,
                        isGroup, (!isGroupDismissed && !isKickedFromGroup), isSuperGroup);
                // The returned message is added to the adapter right away and the edit box is
                // cleared, so the user sees it without waiting for a broadcast.
                chatAdapter.addMessage(chatMessage, true);
                inputEdit.setText("");
                listView.setSelection(chatAdapter.getCount() - 1);
                break;
            }

            case R.id.detail_set: { // 选择模式下删除或转发选中的消息

                if (selectionMode) {

                    // A null or empty selection stops here with a toast, and neither dialog nor
                    // forwarding screen opens.
                    if (chatAdapter.getSelectedMessages() == null || chatAdapter.getSelectedMessages().size() == 0) {
                        showToast("亲,请至少选择一项吧...O_O...");
                        break;
                    }

                    int textId = (selectionDeletable) ? R.string.chatting_selected_delete
                            : R.string.chatting_selected_relay;

                    // In delete mode a confirmation dialog runs MessageDeleteCallback when
                    // confirmed. Otherwise the selected messages are forwarded.
                    if (selectionDeletable) {
                        MyViewDialogFragment mdf = new MyViewDialogFragment();// 自定义dialog
                        mdf.setTexts(null, getString(textId));
                        mdf.setOkListener(new MessageDeleteCallback(this));
                        mdf.show(getSupportFragmentManager(), "mdf");
                    } else {
                        // Copies the selected map's values into a list in the map's iteration
                        // order, so the forward screen receives them as one extra.
                        ArrayList<ChatMessage> chatList = new ArrayList<ChatMessage>();
                        Iterator<Map.Entry<String, ChatMessage>> iter = chatAdapter.getSelectedMessages().entrySet()
                                .iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, ChatMessage> entry = iter.next();
                            ChatMessage chatMsg = entry.getValue();
                            chatList.add(chatMsg);
                        }
                        Intent intent = new Intent(ChattingUI.this, ContactSelectedUI.class); // 跳转至选择用户界面
                        intent.putExtra("msglist", chatList);
                        startActivity(intent);
                        AppUtils.applyTransition(this, false);
                    }
                }

                break;
            }
        }

    }

    @Override
    protected void onDestroy() {

        // All three release steps share one try block, so an exception in an earlier step skips
        // the ones after it.
        super.onDestroy();

        // 取消监听器
        try {
            unregisterReceiver(messageReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(photoListReceiver);
            chatAdapter.resetAudioPlayer();//释放语音播放
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before API 16 only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Called on every layout pass; only a height change acts. For example, the keyboard
        // opening shrinks the list, and the list then scrolls so the newest message stays visible.
        if (lastListHeight != listView.getHeight()) {

            lastListHeight = listView.getHeight();
            if (skipNextScroll) {
                skipNextScroll = false;
                return;
            }
            // Adapter count equals the last message's list position because the header takes
            // position 0.
            listView.setSelection(chatAdapter.getCount());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (chatAdapter != null) {
            chatAdapter.onPause();
        }
        // Panels are closed when leaving, so a later return does not show a stale panel.
        hidePanels();

        SharedPreferences shares = getSharedPreferences("chatuid", MODE_PRIVATE);
        SharedPreferences.Editor editor = shares.edit();
        // Removes the entry that onResume writes, so "chatuid" is set only while this window is in
        // the foreground; commit() writes synchronously.
        editor.remove("chatuid");
        editor.commit();
        // 隐藏表情窗口
        FaceKeyboard.getInstance(this).release();

        // 标记成已经读取
        ChatDatabaseManager.getInstance().updateChatEventGender(chatId, gender);
        ChatDatabaseManager.getInstance().markChatRead(chatId);
        ChatDatabaseManager.getInstance().clearChatEventData8(chatId);
    }

    @Override
    public void onRefresh() {
        // 延迟加载历史聊天信息
        new Handler().postDelayed(new ChatHistoryRefreshTask(this), 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chatAdapter != null) {
            chatAdapter.onResume();
        }
        // A pending group-info message is appended once and then reset; reset also runs when there
        // is none, so nothing carries over to later resumes.
        if (DatingUtils.getInstance().getGroupInfo() != null) {
            ChatMessage msg = DatingUtils.getInstance().getGroupInfo();
            chatAdapter.addMessage(msg, true);
            DatingUtils.getInstance().reset();
            listView.setSelection(chatAdapter.getCount());
        } else {
            DatingUtils.getInstance().reset();
        }
        ChatNotifyManager.getInstance().setFriendLog(friendLog);
        // 记录当前活跃窗口
        SharedPreferences shares = getSharedPreferences("chatuid", MODE_PRIVATE);
        SharedPreferences.Editor editor = shares.edit();
        editor.putString("chatuid", chatId);
        editor.commit();
        updateGroupDynamicBadge();
        // The pending audio flag is cleared before the transition, so it acts on only one resume.
        if (ChatHelper.getInstance(this).hasPendingAudioMode()) {
            ChatHelper.getInstance(this).setPendingAudioMode(false);
            AppUtils.applyTransition(this, true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1 means exactly one character was inserted. If it is "@", the picker opens with
        // request code 1039 and atIndex is set just past it, e.g. "@" typed at index 5 stores 6.
        // Pasted text of several characters never opens the picker.
        if (isSuperGroup && count == 1 && s != null) {
            try {
                if (s.toString().substring(start, start + 1).equals("@")) {

                    if(SmileyManager.getInstance() != null){
                        String smileyText = SmileyManager.getInstance().resolveSmileys(s);
                        chatHelper.setSmileyText(smileyText);
                    }
                    chatHelper.setAtIndex(start + 1);

                    Intent groupIntent = new Intent(ChattingUI.this, GroupMemberListUI.class);
                    groupIntent.putExtra("gid", Integer.parseInt(chatId.replace("superGroup-", "")));
                    groupIntent.putExtra("manager_type", -1);
                    groupIntent.putExtra("manager", false);
                    groupIntent.putExtra("singleSelector", true);
                    groupIntent.putExtra("isAt", true);
                    startActivityForResult(groupIntent, 1039);
                    AppUtils.applyTransition(this, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isGroup && count == 1 && s != null) {
            try {
                if (s.toString().substring(start, start + 1).equals("@")) {

                    if(SmileyManager.getInstance() != null){
                        String smileyText = SmileyManager.getInstance().resolveSmileys(s);
                        chatHelper.setSmileyText(smileyText);
                    }
                    chatHelper.setAtIndex(start + 1);

                    // Discuss groups use a different picker that takes the numeric part of the
                    // "group-" id as cid.
                    Intent groupIntent = new Intent(ChattingUI.this, SelectGroupMemberListUI.class);
                    groupIntent.putExtra("cid", Integer.parseInt(chatId.replace("group-", "")));
                    startActivityForResult(groupIntent, 1039);
                    AppUtils.applyTransition(this, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        else if (before != 0 && SmileyManager.getInstance() != null) {

            Editable editable = inputEdit.getText();
            // A single-character deletion that leaves "@" plus a trimmed smileyTexts entry just
            // before the cursor removes that whole token. E.g. with a 5-character entry and the
            // cursor at 12, characters 6 to 11 are deleted. The edit re-enters this watcher with
            // before greater than 1, so this loop does not run again.
            if (before == 1) {

                int index = inputEdit.getSelectionStart();

                // With the cursor at the start, the method returns before the smiley text is
                // refreshed.
                if (index == 0) {
                    return;
                }

                String textBeforeCursor = editable.toString().substring(0, index);

                for (int i = 0; i < SmileyManager.getInstance().smileyTexts.length; i++) {
                    if (textBeforeCursor.endsWith("@" + SmileyManager.getInstance().smileyTexts[i].trim())) {
                        editable.delete(index - SmileyManager.getInstance().smileyTexts[i].trim().length() - 1, index);
                        // Only the first matching entry is removed.
                        break;
                    }
                }
            }

            // The helper's smiley text is rebuilt from the whole text after any deletion.
            String smileyText = SmileyManager.getInstance().resolveSmileys(editable.toString());

            chatHelper.setSmileyText(smileyText);

        }
        Logger.debug("ChattingUI", " onTextChanged text = " + s + ",start = " + start + ",before = " + before
                + " ,count = " + count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.debug("ChattingUI", "beforeTextChanged text = " + s + ",start = " + start + ",count = " + count
                + ",after = " + after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug("ChattingUI", " afterTextChanged text = " + s);
        // Whitespace-only text counts as empty, so the audio button returns. The visibility checks
        // make the swap and its animations run only when the state actually changes.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim())) {
            if (audioButton.getVisibility() != View.VISIBLE) {

                audioButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.INVISIBLE);

                audioButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sacle_anim_zoom_in));
                sendButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sacle_anim_zoom_out));

            }
        } else {
            if (audioButton.getVisibility() != View.INVISIBLE) {

                audioButton.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);

                audioButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sacle_anim_zoom_out));
                sendButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.sacle_anim_zoom_in));

            }
        }
    }

    @Override
    public void onToggle(boolean deletable) {
        skipNextScroll = true;
        selectionDeletable = deletable;
        selectionMode = true;
        hidePanels();

        moreSettingButton.setVisibility(View.GONE);

        detailButton.setVisibility(View.VISIBLE);
        if (deletable) {
            detailButton.setImageResource(R.drawable.btn_trashcan);
        } else {
            detailButton.setImageResource(R.drawable.btn_relay);
        }

        titleLeftView.setText(getString(R.string.chatting_selected, 1));
        titleLeftView.setVisibility(View.VISIBLE);

        titleView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        AppUtils.hideKeyboard(this);
        chatAdapter.setSelectionCountView(titleLeftView);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open panel is closed first, then selection mode (detected
        // by the hidden bottom bar) is exited, and only otherwise does the screen close.
        if (!hidePanels()) {
            if (!bottomBar.isShown()) {
                exitSelectionMode();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onReset() {

        // Shows the receiver-mode tip banner and posts HideLayoutRunnable for it 1.5 seconds
        // later.
        LinearLayout warningLayout = (LinearLayout) findViewById(R.id.mode_in_call_warning);
        warningLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView) warningLayout.findViewById(R.id.text);
        textView.setText(getResources().getString(R.string.tip_receiver_mode));
        textView.setTextSize(16);
        new Handler().postDelayed(new HideLayoutRunnable(this, warningLayout), 1500);
    }

}
