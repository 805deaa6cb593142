/*
 * Settings screen for the offline chat room: a grid of entries plus a footer holding a notify
 * switch and clock icon. The switch value is stored in the "userinfo" preferences under a key
 * derived only from the current user's uid. The screen binds AppNetService through
 * RoomChatServiceConnection from initData until onDestroy. dataList is not filled in this class;
 * onItemClicked opens OffLineChattingUI with the tapped element as the "vo" extra.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DiscussGroupGridAdapter;
import com.lorbevex.nextapp.adapter.DiscussManageListener;
import com.lorbevex.nextapp.custom.GridViewWithHeaderAndFooter;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OffLineRoomChatSetUI extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener,DiscussManageListener {

	private RelativeLayout titleBar = null;
	private View footerView;
	GridViewWithHeaderAndFooter gridView;
	DiscussGroupGridAdapter chatSetAdapter;
	private SwitchButton notifySwitch;
	private ImageView  notifyClockView = null;
	private String chatKey = null;
	ArrayList chatList = new ArrayList();
	AppNetService netService;
	List dataList = null;
	
	private ServiceConnection netConnection = new RoomChatServiceConnection(this);
	
	@Override
	public void onAddClicked() {
	}

	@Override
	public void onItemClicked(int position) {
		// Does nothing while dataList is null or empty; otherwise position must be a valid index
		// into it.
		if(dataList!=null&&!dataList.isEmpty()){
			Intent i = new Intent(this, OffLineChattingUI.class);
			// The element is cast from the raw List, so it must be Serializable to travel in the
			// Intent.
			i.putExtra("vo", (Serializable) dataList.get(position));
			startActivity(i);
			AppUtils.applyTransition(this, false);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.offline_room_setting);
	}
	
	@Override
	protected void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.roomTitleBar);
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.offline_room_settting_grid);
		// Inflated with no parent and added as the grid footer in initData; the switch and clock
		// live inside it, so they are found through footerView.
		footerView = LayoutInflater.from(this).inflate(R.layout.offline_room_setting_footer, null, false);
		notifySwitch = (SwitchButton) footerView.findViewById(R.id.discuss_group_setting_switch);
		notifyClockView = (ImageView) footerView.findViewById(R.id.notifyClock);
	}
	
	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(new RoomChatItemClickListener(this));
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.chat_roomt_set_msg));
		gridView.addFooterView(footerView);
		Intent service = new Intent(this, AppNetService.class);
		bindService(service, netConnection, Context.BIND_AUTO_CREATE);
		initNotifySwitch();
	}
	
	private void initNotifySwitch() {
		// Unlike the per-partner key in OffLineChatSetUI, this key depends only on the current
		// user.
		chatKey = AppUtils.userInfoKey(NextApplication.currentUser.getUid());
		if (!PrefsHelper.getBooleanDefaultFalse(OffLineRoomChatSetUI.this, "userinfo", chatKey)) {
		     notifySwitch.setChecked(false);
		} else {
			 notifyClockView.setVisibility(View.VISIBLE);
		     notifySwitch.setChecked(true);
		}
		// Attached after seeding, so the initial setChecked writes nothing back.
		notifySwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			PrefsHelper.putBoolean(OffLineRoomChatSetUI.this, "userinfo", chatKey, true);
			notifyClockView.setVisibility(View.VISIBLE);
		} else {
			PrefsHelper.putBoolean(OffLineRoomChatSetUI.this, "userinfo", chatKey, false);
			notifyClockView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in initData; the lists are then cleared and set to null.
		unbindService(netConnection);
		if(dataList != null) {
			dataList.clear();
			dataList = null;
		}
		if(chatList != null) {
			chatList.clear();
			chatList = null;
		}
	}

	@Override
	public void onItemDeleted(int position) {
		
	}
}
