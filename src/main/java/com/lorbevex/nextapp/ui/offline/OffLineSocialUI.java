/*
 * Offline social screen with two tabs sharing one ListView. The left tab lists peers filtered by
 * gender, and the other shows ChatMessage rows under a fixed chat-room header row. Peer results
 * reach onPasserDataLoaded. It merges online peers into allPeople, redraws the avatar strip and,
 * on the left tab, rebuilds filteredList through filterPassers. initData starts and binds
 * AppNetService and runs a SocialDataLoader thread. Each onResume starts a SocialRefresher thread
 * and registers offlineReceiver, which onPause unregisters. The gender filter and sort order are
 * kept in PrefsHelper and reread when the filter screen returns.
 */
package com.lorbevex.nextapp.ui.offline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatEventAdapter2;
import com.lorbevex.nextapp.adapter.PasserAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.jump.JumpingBeansBuilder;
import com.lorbevex.nextapp.jump.JumpingBeansController;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.P2pUserInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screen is its own listener for long clicks, list item clicks, list item long clicks and tab
 * changes; short clicks go through onClick, which first passes them to the base class.
 */
@SuppressLint("HandlerLeak")
public class OffLineSocialUI extends BaseFragmentActivity implements
		View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		RadioGroup.OnCheckedChangeListener {
	// top
	private LinearLayout pepContainer = null;
	private TextView onlineCountText = null;
	private TextView passerCountText = null;
	private RelativeLayout allOnlineBody = null;
	LinearLayout topBody = null;
	private ImageView moreIcon = null;

	// content list
	ListView listView = null;
	/**
	 * Rebuilt on every filterPassers call and bound to listView while the left tab is checked.
	 */
	private PasserAdapter peopleAdapter;
	
	// center table
	private LinearLayout onlineBody = null;
	RadioGroup tabGroup = null;
	private TextView passerFilterText = null;


	// sex filter names
	private String[] sexFilterNames;

	// jump text view
	TextView jumpText = null;

	// chat room header item
	TextView contentText;
	TextView timesText;
	ImageView msgEventIcon;

	TextView unreadText;
	ImageView unreadIcon;

	private TextView nicknameText;

	private ImageView chatEmptyIcon;
	private ImageView passerEmptyIcon;

	// chat room
	ChatMessage chatRoom;
	TextView chatRoomSighText;
	TextView chatRoomTimeText;
	// msg list
	
	TextView itemUnreadText;
	ImageView itemMsgEventIcon;
	ImageView itemUnreadIcon;
	
	// sound
	SoundPool soundPool;
	int soundId;
	int chatRoomSound;
	int chatRoomSoundAlt;

	// right tab bubble
	private RadioButton rightTabBtn;
	/**
	 * Hidden whenever the chat tab is selected in onCheckedChanged.
	 */
	RelativeLayout tabBubble;

	// service
	AppNetService netService;
	private ServiceConnection serviceConnection = new SocialServiceConnection(this);

	// passers
    List allPeople;
    ChatEventAdapter2 chatEventAdapter;
	List chatRoomList;
	/**
	 * Sort order passed to OnLineListFilterUI; when the stored value is empty it falls back to
	 * "1".
	 */
	String finalOrder = "1";
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.offline_social_layout);

	}

	@Override
	protected void initViews() {
		// Every view looked up here is used later by initListeners and the data callbacks, so this
		// must run after setContentView in initLayout.
		jumpText = (TextView) findViewById(R.id.jumpTv);

		tabGroup = (RadioGroup) findViewById(R.id.app_tab_center);
		tabGroup.setVisibility(View.VISIBLE);
		rightTabBtn = (RadioButton) findViewById(R.id.app_tab_right_btn);
		tabBubble = (RelativeLayout) findViewById(R.id.app_tab_bubble);
		moreIcon = (ImageView) findViewById(R.id.more);
		moreIcon.setImageResource(R.drawable.icon_setting);
		moreIcon.setVisibility(View.VISIBLE);

		pepContainer = (LinearLayout) findViewById(R.id.pepContainer);
		topBody = (LinearLayout) findViewById(R.id.topBody);
		offlineEmptyView = findViewById(R.id.offLineEmpty);
		passerEmptyView = (View) findViewById(R.id.passerEmpty);
		chatRoomEmptyView = (View) findViewById(R.id.includeRoomEmpty);

		chatRoomSighText = (TextView) findViewById(R.id.chatRoomSigh);
		chatRoomTimeText = (TextView) findViewById(R.id.chatRoomTime);

		itemUnreadText = (TextView) findViewById(R.id.item_unread);
		itemMsgEventIcon = (ImageView) findViewById(R.id.item_msg_event_listener);
		itemUnreadIcon = (ImageView) findViewById(R.id.item_unread_icon);
		
		allOnlineBody = (RelativeLayout) findViewById(R.id.allOnLinePepBody);
		onlineCountText = (TextView) findViewById(R.id.onlinePepCount);
		this.onlineCountText.setText(getString(R.string.online_pep_count, 0));
		passerCountText = (TextView) findViewById(R.id.passerCount);
		passerFilterText = (TextView) findViewById(R.id.passerFilterTv);
		onlineBody = (LinearLayout) findViewById(R.id.onLineBody);
		listView = (ListView) findViewById(R.id.listview);

		// The chat-room row is a list header, so it occupies position 0 and real rows start at
		// position 1; the item handlers subtract 1 for that reason.
		headerView = (LinearLayout) LayoutInflater.from(OffLineSocialUI.this).inflate(R.layout.item_msg_evnet,null);
		contentText = (TextView) headerView.findViewById(R.id.item_content);
		timesText = (TextView) headerView.findViewById(R.id.item_times);
		nicknameText = (TextView) headerView.findViewById(R.id.item_nickname);
		
		nicknameText.setText(getResources().getString(
				R.string.offline_chat_room));
		ImageView avatar = (ImageView) headerView.findViewById(R.id.item_avatar);
		msgEventIcon = (ImageView) headerView.findViewById(R.id.item_msg_event_listener);
		unreadText = (TextView) headerView.findViewById(R.id.item_unread);
		unreadIcon = (ImageView) headerView.findViewById(R.id.item_unread_icon);
		
		avatar.setImageResource(R.drawable.offline_wifi_icon);
		listView.addHeaderView(headerView);

		// A long press on the chat-room header opens the clear-options dialog in onLongClick.
		headerView.setOnLongClickListener(OffLineSocialUI.this);

		chatEmptyIcon = (ImageView) findViewById(R.id.emptyIv);
		passerEmptyIcon = (ImageView) findViewById(R.id.emptyIv2);
	}

	@Override
	protected void initListeners() {

		chatRoomEmptyView.setOnClickListener(this);
		chatRoomEmptyView.setOnLongClickListener(OffLineSocialUI.this);

		onlineBody.setOnClickListener(this);
		allOnlineBody.setOnClickListener(this);
		moreIcon.setOnClickListener(this);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		tabGroup.setOnCheckedChangeListener(OffLineSocialUI.this);

		// A normal tap on the header goes to GroupChatClickListener instead of onItemClick.
		headerView.setOnClickListener(new GroupChatClickListener(this));
	}

	@Override
	protected void initData() {
		// Callers can pass isShowPass=true to open directly on the peers tab; check() fires
		// onCheckedChanged, which builds that tab.
		if (getIntent().getBooleanExtra("isShowPass", false)) {
			tabGroup.check(R.id.app_tab_left_btn);
		}

		// clear the latest news
		PrefsHelper.putString(this, "userinfo", "offlinenewmsg", "");
		
		// The "OffLineSocialUI" flag stays true while this activity exists; onDestroy removes it.
		// commit() writes synchronously.
		SharedPreferences offLineSocial = getSharedPreferences("offlinechat", MODE_PRIVATE);
		SharedPreferences.Editor editor = offLineSocial.edit();
		editor.putBoolean("OffLineSocialUI", true);
		editor.commit();

		// sound
		this.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
		this.soundId = this.soundPool.load(OffLineSocialUI.this, R.raw.msg, 1);

		this.filterValue = PrefsHelper
				.getString(this, "userinfo", "offline_people_filter");
		this.finalOrder = PrefsHelper.getString(this, "userinfo", "offline_people_filter_order");
		
		if (TextUtils.isEmpty(this.finalOrder))
			this.finalOrder = "1";
		

		// The stored filter is used as an index into this array. For example, "2" shows
		// sexFilterNames[2], and an empty value becomes "0" with label sexFilterNames[0].
		this.sexFilterNames = getResources().getStringArray(
				R.array.sex_filter_nearby);
		
		// passer filter
		if (!TextUtils.isEmpty(this.filterValue)) {
			this.passerFilterText
					.setText(this.sexFilterNames[Integer
							.parseInt(this.filterValue)]);
		} else {
			this.filterValue = "0";
			this.passerFilterText.setText(this.sexFilterNames[0]);
		}

		try {

			if (this.jumpHandle == null)
				this.jumpHandle = new JumpingBeansBuilder().into(this.jumpText)
						.build();

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppUtils.setDrawable(OffLineSocialUI.this, R.drawable.offline_chat_empty_bg,chatEmptyIcon);
		AppUtils.setDrawable(OffLineSocialUI.this, R.drawable.passer_empty_bg,passerEmptyIcon);
		this.handler = new SocialHandler(this, this);

		// Starting the service before binding keeps it running after unbindService in onDestroy;
		// binding lets SocialServiceConnection hand the service instance to this screen.
		startService(new Intent(this, AppNetService.class));
		bindService(new Intent(this, AppNetService.class),
				serviceConnection, BIND_AUTO_CREATE);

		// The initial load runs off the UI thread; the handler is created just above, before the
		// thread starts.
		new Thread(new SocialDataLoader(OffLineSocialUI.this)).start();
	}

	JumpingBeansController jumpHandle = null;

	/**
	 * Peers-tab header: with no known peers it shows the empty view and hides the count row.
	 * Otherwise it shows the count, taken from the current adapter (0 before filterPassers has
	 * ever built one).
	 */
	final void showPasserHeader() {
		this.topBody.setVisibility(View.GONE);
		this.offlineEmptyView.setVisibility(View.GONE);
		if (allPeople == null || allPeople.isEmpty()) {
			passerEmptyView.setVisibility(View.VISIBLE);
			allOnlineBody.setVisibility(View.GONE);
			return;
		}

		allOnlineBody.setVisibility(View.VISIBLE);
		if (this.peopleAdapter == null)
			passerCountText.setText(getString(R.string.wildcard_pep,
					0));
		else {
			passerCountText.setText(getString(R.string.wildcard_pep,
					peopleAdapter.getCount()));
                 
		}

		passerEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Chat-tab header: topBody is shown only when the avatar strip holds at least one view. The
	 * empty view appears only when there is no chat room, no chat rows and no online passers.
	 */
	final void showChatRoomHeader() {
		allOnlineBody.setVisibility(View.GONE);
		if (pepContainer.getChildCount() <= 0) {
			topBody.setVisibility(View.GONE);
		} else {
			topBody.setVisibility(View.VISIBLE);
		}
		passerEmptyView.setVisibility(View.GONE);
		if ((chatRoom == null)
				&& (chatRoomList == null || chatRoomList.size() <= 0)
				&& (passers == null || passers.size() <= 0))
			offlineEmptyView.setVisibility(View.VISIBLE);
		else
			offlineEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Updates the online count even for an empty list, then adds one avatar view per peer; callers
	 * clear pepContainer first or avatars pile up.
	 */
	private void showOnlineAvatars(List<P2pUserInfo> people) {
		if (people == null)
			return;

		int realCount = people.size();

		this.onlineCountText.setText(getString(R.string.online_pep_count,
				realCount));

		if (realCount == 0)
			return;

		for (P2pUserInfo p : people) {
			View pepView = View.inflate(this, R.layout.online_item_in_offline,
					null);
			ImageView avatar = (ImageView) pepView.findViewById(R.id.avatar);
			
			NextApplication.displayImage(avatar,
					"file://".concat(p.getAvatarPath()));

			pepView.setTag(p);
			// The params object is pepContainer's own, so every avatar gets that same instance.
			// Setting its gravity also applies to the container.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pepContainer
					.getLayoutParams();
			lp.gravity = Gravity.CENTER_VERTICAL;

			pepView.setLayoutParams(lp);

			pepContainer.addView(pepView);
			// The peer object stored as the tag is available to ContactClickListener through the
			// clicked view.
			pepView.setOnClickListener(new ContactClickListener(this));
		}

	}

	@Override
	public void onClick(View source) {
		super.onClick(source);
		switch (source.getId()) {
		case R.id.includeRoomEmpty:
			Intent intent = new Intent(this, OffLineChattingUI.class);
			intent.putExtra("isgroup", true);
			startActivity(intent);
			AppUtils.applyTransition(OffLineSocialUI.this,false);
			break;
		case R.id.onLineBody:
			Intent onlineListUI = new Intent(this, OnLineListUI.class);
			new Bundle();
			startActivity(onlineListUI);
			AppUtils.applyTransition(OffLineSocialUI.this,false);
			break;
		case R.id.allOnLinePepBody:
			Intent onLineFilterUI = new Intent(this, OnLineListFilterUI.class);
			onLineFilterUI.putExtra("finalOrder", finalOrder);
			// Request code 1 is matched in onActivityResult, which rereads the filter and order
			// once the filter screen returns RESULT_OK.
			startActivityForResult(onLineFilterUI, 1);
			AppUtils.applyTransition(OffLineSocialUI.this,false);
			break;
		case R.id.more:
			startActivity(new Intent(this, OffLineSetUI.class));
			AppUtils.applyTransition(OffLineSocialUI.this,false);
			break;
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detach from the service before unbinding so the service stops calling back into this
		// activity.
		if (this.netService != null)
			this.netService.detachActivity();
		unbindService(this.serviceConnection);

		AppUtils.releaseDrawable(chatEmptyIcon);
		AppUtils.releaseDrawable(passerEmptyIcon);
		// Nulling the pool after release keeps the check here from releasing it twice.
		if (this.soundPool != null) {
			this.soundPool.release();
			this.soundPool = null;
		}
		
		SharedPreferences offLineSocial = getSharedPreferences("offlinechat",MODE_PRIVATE);
		SharedPreferences.Editor editor = offLineSocial.edit();
		editor.remove("OffLineSocialUI");
		editor.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.app_tab_left_btn:
			if (filteredList != null) {
				Intent intent = new Intent(OffLineSocialUI.this,
						OffLineUserInfoUI.class);

				// position - 1 skips the header row; filteredList is the list the current
				// PasserAdapter was built on.
				intent.putExtra("vo", (Serializable) filteredList.get(position - 1));
				startActivity(intent);
				AppUtils.applyTransition(OffLineSocialUI.this,false);
			}
			break;
		default:
			if (chatRoomList != null) {
				Intent intent = new Intent(OffLineSocialUI.this,OffLineChattingUI.class);
				// Chat rows only carry uid, name, gender and address, so the rest of the peer
				// profile is filled from the ChatDatabase record for that uid.
				ChatMessage message = (ChatMessage) chatRoomList.get(position - 1);
				P2pUserInfo p = new P2pUserInfo();
				p.setUid(message.getUid());
				p.setNickname(message.getUserName());
				// Peer avatars are expected at <offline dir>/<uid>.jpg.
				p.setAvatarPath(new File(AppPaths.getOfflineDir()+ File.separator + message.getUid() + ".jpg").getAbsolutePath());
				p.setGender(message.getGender()+"");
				p.setAddress(message.getShopAddress());
				P2pUserInfo friend = ChatDatabase.getInstance().getRecommendFriend(message.getUid());
				p.setRemark(friend.getRemark());
				p.setSightml(friend.getSightml());
				p.setRelation(friend.getRelation());
				p.setGroupName(friend.getGroupName());
				p.setFriendTime(friend.getFriendTime());
				intent.putExtra("vo", p);
				startActivity(intent);
				AppUtils.applyTransition(OffLineSocialUI.this,false);
			}
			break;
		}
	}
    /**
     * Rebuilds filteredList from allPeople using filterValue. "2" keeps gender "2", "1" keeps
     * gender "1", and any other value keeps everyone. It then sorts the list, sets a fresh
     * PasserAdapter and updates the count and empty state. When allPeople is null or empty it
     * returns after clearing and setting an empty PasserAdapter, and the count stays as it was.
     */
    final void filterPassers() {
		if(!filteredList.isEmpty())
			filteredList.clear();
		List<P2pUserInfo> pp = allPeople;
		if (pp == null || pp.isEmpty()) {
			this.peopleAdapter = new PasserAdapter(OffLineSocialUI.this,filteredList);
			this.listView.setAdapter(this.peopleAdapter);
			return;
		}

		for (P2pUserInfo p : pp) {
			if(TextUtils.equals(filterValue, "2")){
				if(TextUtils.equals("2", p.getGender())){
					filteredList.add(p);
				}
			}else if(TextUtils.equals(filterValue, "1")){
				if(TextUtils.equals("1", p.getGender())){
					filteredList.add(p);
				}
			}else{
				filteredList.add(p);
			}
		}
		Collections.sort(filteredList,new ContactComparator(this));
		this.peopleAdapter = new PasserAdapter(OffLineSocialUI.this,filteredList);
		this.listView.setAdapter(this.peopleAdapter);
		passerCountText.setText(getString(R.string.wildcard_pep,
				peopleAdapter == null ? 0 : peopleAdapter.getCount()));
		
		if(filteredList.isEmpty()){
			passerEmptyView.findViewById(R.id.filterEmptyTv).setVisibility(View.VISIBLE);
			passerEmptyView.findViewById(R.id.tv1).setVisibility(View.GONE);
			passerEmptyView.findViewById(R.id.tv2).setVisibility(View.GONE);
			passerEmptyView.setVisibility(View.VISIBLE);
		}else{
			passerEmptyView.setVisibility(View.GONE);
			passerEmptyView.findViewById(R.id.filterEmptyTv).setVisibility(View.GONE);
			passerEmptyView.findViewById(R.id.tv1).setVisibility(View.VISIBLE);
			passerEmptyView.findViewById(R.id.tv2).setVisibility(View.VISIBLE);
		}
	}
	
	public Handler getHandler()
	{
		return handler;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only chat rows can be deleted. The method returns true on both tabs, so a long press
		// never also fires an item click.
		boolean isChatRoomTab = tabGroup.getCheckedRadioButtonId() != R.id.app_tab_left_btn;
		if (isChatRoomTab) {
			MyDialogFragment dialog = new MyDialogFragment(
					3,
					getString(R.string.delete_chatevent), 0);
			// DeleteItemCallback receives the raw list position, which still includes the header
			// offset.
			dialog.setListener(new DeleteItemCallback(this,position));
			dialog.show(getSupportFragmentManager(), "mdf");
		}
		return true;
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		if (request == 1 && result == RESULT_OK) {
			this.finalOrder = PrefsHelper.getString(this,"userinfo", "offline_people_filter_order");
			this.filterValue = PrefsHelper.getString(this, "userinfo", "offline_people_filter");
			if (TextUtils.isEmpty(this.finalOrder))
				this.finalOrder = "1";

			// Unlike initData, an empty filter here resets the value to "0" but leaves the label
			// text as it was.
			if (!TextUtils.isEmpty(this.filterValue)) {
				this.passerFilterText
						.setText(this.sexFilterNames[Integer
								.parseInt(this.filterValue)]);
			} else {
				this.filterValue = "0";
			}

			// Reapplies the new filter to the already loaded allPeople without fetching again.
			filterPassers();

		}
	}

	/*
	 * Long click on the chat room entry shows the clear options.
	 */
	@Override
    public boolean onLongClick(View v) {
        getString(R.string.clear);
        // Dialog built from the clear_array options; ClearOfflineCallback handles the chosen
        // entry.
        MyDialogFragment dialog = new MyDialogFragment(3, null, R.array.clear_array);
        dialog.setListener(new ClearOfflineCallback(this));
        dialog.show(getSupportFragmentManager(), "mdf");
        return true;
    }
	@Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with registerReceiver in onResume; the receiver is only live while the screen is
        // in the foreground.
        unregisterReceiver(offlineReceiver);
        if (jumpHandle != null)
        {
            // The jumping-text animation is stopped and dropped; onResume builds a new one.
            jumpHandle.stop();
            jumpHandle = null;
        }
            
    }
	private Handler handler = null;
    private LinearLayout headerView = null;
    View offlineEmptyView = null;
    private View passerEmptyView = null;
    View chatRoomEmptyView = null;
    // SocialRefresher counts refreshes started and finished; its handler applies a result only
    // when both are equal, i.e. no later refresh is still running.
    int requestCount = 0;
    int loadCount = 0;
    /**
     * Receives the six MSG_REPORT_* broadcasts registered in onResume.
     */
    private MessageReceiver offlineReceiver = new MessageReceiver(this);
	/**
	 * Peers reported online by the most recent onPasserDataLoaded call, rebuilt from scratch on
	 * each call.
	 */
	ArrayList passers = new ArrayList();
    /**
     * "1" or "2" keeps only peers whose gender matches, and any other value keeps everyone.
     */
    private String filterValue = "0";
	/**
	 * Reused across filterPassers calls, cleared and refilled rather than replaced.
	 */
	List filteredList = new ArrayList();
    
    @Override
	protected void onResume() {
		super.onResume();
		// A new refresh thread on every resume; requestCount and loadCount make sure only the
		// latest result is applied.
		new Thread(new SocialRefresher(OffLineSocialUI.this)).start();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MSG_REPORT_RECV_ROOM_MSG_IMAGE");
		intentFilter.addAction("MSG_REPORT_RECV_ROOM_MSG_TEXT");
		intentFilter.addAction("MSG_REPORT_RECV_NORMAL_MSG_IMAGE");
		intentFilter.addAction("MSG_REPORT_RECV_NORMAL_MSG_TEXT");
		intentFilter.addAction("MSG_REPORT_SEND_MSG_PEOPLE_NEW_COME");
		intentFilter.addAction("MSG_REPORT_SEND_MSG_PEOPLE_NEW_LEAVES");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		registerReceiver(offlineReceiver, intentFilter, RECEIVER_NOT_EXPORTED);

		// onPause nulls jumpHandle, so the animation is rebuilt here on each resume.
		if (jumpHandle == null) {
			jumpHandle = new JumpingBeansBuilder().into(jumpText).build();
		}
		
	}
    /**
     * peers must be a List of P2pUserInfo. Only entries reporting online are kept in passers.
     */
    public void onPasserDataLoaded(Object peers){
		  passers.clear();
		  
		   // Throws ClassCastException if peers holds anything other than P2pUserInfo.
		   for (P2pUserInfo peer : (List<P2pUserInfo>) peers) {
			   if (peer.isOnline()) {
				   passers.add(peer);
			   }
		   }
			
			// sync lists
			for (P2pUserInfo passer : (ArrayList<P2pUserInfo>) passers) {
				// sync all list
				if (allPeople == null)
					allPeople = new ArrayList<P2pUserInfo>();
				boolean isFind = false;
				for (Object item : allPeople) {
					P2pUserInfo known = (P2pUserInfo) item;
					if (known.getUid().equals(passer.getUid())) {
						known.setOnline(passer.isOnline());
						known.setAddress(passer.getAddress());
						known.setSightml(passer.getSightml());
						isFind = true;
						break;
					}
				}

				if (!isFind) {
					allPeople.add(passer);
				}
			}

			// Marks as offline every known peer not in this batch. For example, with allPeople {A
			// online, B online} and passers {A}, B becomes offline while staying in allPeople.
			for (P2pUserInfo known : (List<P2pUserInfo>) allPeople) {
				if (known.isOnline()) {

					boolean isFind = false;
					for (P2pUserInfo passer : (ArrayList<P2pUserInfo>) passers) {
						if (passer.getUid().equals(known.getUid())) {
							isFind = true;
						}
					}

					if (!isFind) {
						known.setOnline(false);
					}
				}
			}
			// The strip is rebuilt from scratch; without this, avatars from earlier loads would
			// remain next to the new ones.
			if (pepContainer.getChildCount() != 0)
				pepContainer.removeAllViews();
			
			// With nobody online, the jumping-text animation keeps running and the chat tab shows
			// its empty views; the peers tab still lists offline entries from allPeople.
			if (passers == null || passers.isEmpty()) {
				switch (tabGroup.getCheckedRadioButtonId()) {
				case R.id.app_tab_left_btn:
					filterPassers();
					break;
				default:
					if(chatRoomList==null||chatRoomList.isEmpty()){
						offlineEmptyView.setVisibility(View.VISIBLE);
					}
					chatRoomEmptyView.setVisibility(View.VISIBLE);
					this.topBody.setVisibility(View.GONE);

					break;
				}
				
				try {

					if (this.jumpHandle == null)
						this.jumpHandle = new JumpingBeansBuilder().into(
								this.jumpText).build();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// At least one peer is online, so the animation is stopped and the avatar strip is
				// filled.
				if (this.jumpHandle != null) {
					this.jumpHandle.stop();
					this.jumpHandle = null;
				}

				this.showOnlineAvatars(this.passers);
				
				switch (tabGroup.getCheckedRadioButtonId()) {
				case R.id.app_tab_left_btn:
					allOnlineBody.setVisibility(View.VISIBLE);
					passerEmptyView.setVisibility(View.GONE);
					filterPassers();
					break;
				default:
					offlineEmptyView.setVisibility(View.GONE);
					chatRoomEmptyView.setVisibility(View.GONE);
					this.topBody.setVisibility(View.VISIBLE);
					break;
				}
			}
	   }
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The header row cannot be removed from the ListView, so on the peers tab only its
		// children are hidden. Position 0 therefore remains the header on both tabs.
		if (checkedId == R.id.app_tab_left_btn) {
			int childCount =  headerView.getChildCount();
			for(int i=0;i<childCount;i++){
				headerView.getChildAt(i).setVisibility(View.GONE); 
			}
			showPasserHeader();
			filterPassers();
		} else {
			int childCount =  headerView.getChildCount();
			for(int i=0;i<childCount;i++){
				headerView.getChildAt(i).setVisibility(View.VISIBLE); 
			}
			showChatRoomHeader();
			// The chat tab gets chatEventAdapter back, because the peers tab replaced the list's
			// adapter with a PasserAdapter.
			listView.setAdapter(this.chatEventAdapter);
			tabBubble.setVisibility(View.GONE);
		}
	}
}
