/*
 * Builds the nearby tab, a fixed nine-row menu whose row taps open other screens, and refreshes
 * the first two rows' counts and preview text on every resume. onCreate raises firstCreate,
 * onCreateView inflates and builds views and menu only while it is raised, and onActivityCreated
 * lowers it, so later onCreateView calls reuse the same rootView. initViews registers a broadcast
 * receiver that onDestroy unregisters. onResume reads an unread count from ChatDatabaseManager and
 * two cached JSON messages from preferences, then passes them to the adapter through
 * updateSocialCircle with indexes 0 and 1.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.MainNearbyAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.ui.nearby.DatingSceneUI;
import com.lorbevex.nextapp.ui.nearby.NearByPeopleUI;
import com.lorbevex.nextapp.ui.nearby.NearbyInviteUI;
import com.lorbevex.nextapp.ui.offline.OffLineSocialUI;
import com.lorbevex.nextapp.ui.quickmark.CaptureActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.ui.socialcircle.SocialCircleUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserEntry;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainNearByFragmentUI extends BaseFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private ListView listView;
	private ArrayList menuItems;
	/**
	 * True from onCreate until onActivityCreated; onCreateView builds a fresh rootView only while
	 * it is true.
	 */
	private boolean firstCreate;
	private ImageView backButton;
	private TextView titleView;
	MainNearbyAdapter adapter;
	/**
	 * Created and registered in initViews, unregistered in onDestroy.
	 */
	private DynamicMessageReceiver receiver;
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		backButton =  (ImageView) rootView.findViewById(R.id.app_back);
		titleView = (TextView) rootView.findViewById(R.id.app_title);
		listView = (ListView) rootView.findViewById(R.id.main_nearyby_list);
		backButton = (ImageView) rootView.findViewById(R.id.app_back);
		titleView = (TextView) rootView.findViewById(R.id.app_title);
		titleView.setText(R.string.title_nearby);
		backButton.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		// One dynamic action plus four room/normal message actions reach the receiver;
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering them.
		IntentFilter filter = new IntentFilter("com.lorbevex.nextapp.service.xmppservice.message.dynamic");
		filter.addAction("MSG_REPORT_RECV_ROOM_MSG_IMAGE");
		filter.addAction("MSG_REPORT_RECV_ROOM_MSG_TEXT");
		filter.addAction("MSG_REPORT_RECV_NORMAL_MSG_IMAGE");
		filter.addAction("MSG_REPORT_RECV_NORMAL_MSG_TEXT");
		receiver = new DynamicMessageReceiver(this);
		getActivity().registerReceiver(receiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
	}
	
	private void initMenuItems() {
		menuItems = new ArrayList();
		// Entry i becomes list position i, which onItemClick switches on. Entries 2 and 7 get no
		// icon or text and a total of -1, and onItemClick has no case for them, so tapping them
		// does nothing. Entries 0 and 1 start with total 1, the others with 0.
		for(int i = 0; i < 9; i++) {
			UserEntry entry = new UserEntry();
			if(i == 0) {
				entry.setIndex(R.drawable.main_nearby_dynamic);
				entry.setText(getString(R.string.main_nearby_dynamic));
				entry.setTotal(1);
			}
			if(i == 1) {
				entry.setIndex(R.drawable.main_nearby_offline);
				entry.setText(getString(R.string.near_by_offline_title));
				entry.setTotal(1);
			}
			if(i == 2) {
				entry.setTotal(-1);
			}
			if(i == 3) {
				entry.setIndex(R.drawable.main_nearby_user);
				entry.setText(getString(R.string.near_by_people_title));
				entry.setTotal(0);
			}
			if(i == 4) {
				entry.setIndex(R.drawable.main_nearby_flag);
				entry.setText(getString(R.string.nearby_title));
				entry.setTotal(0);
			}
			if(i == 5) {
				entry.setIndex(R.drawable.main_nearby_scene);
				entry.setText(getString(R.string.main_nearby_scene));
				entry.setTotal(0);
			}
			if(i == 6) {
				entry.setIndex(R.drawable.main_nearby_roam);
				entry.setText(getString(R.string.main_nearby_roam));
				entry.setTotal(0);
			}
			if(i == 7) {
				entry.setTotal(-1);
			}
			if(i == 8) {
				entry.setIndex(R.drawable.main_nearby_qr);
				entry.setText(getString(R.string.add_friend_by_scan_one_by_one));
				entry.setTotal(0);
			}
			menuItems.add(entry);
		}
		adapter = new MainNearbyAdapter(getActivity(), menuItems);
		listView.setAdapter(adapter);
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clearing the flag here makes any later onCreateView take the reuse branch instead of
		// inflating again.
		if (firstCreate) {
			firstCreate = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		firstCreate = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused rootView may still be attached to its previous container; it is detached here
		// because Android refuses to add a view that already has a parent.
		if (!firstCreate && rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// First creation: inflate, then initViews before initMenuItems, because the menu needs
			// listView to be looked up already.
			rootView = inflater.inflate(R.layout.main_nearby_layout, container, false);
			initViews();
			initMenuItems();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initViews.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:	
			startActivity(new Intent(getActivity(), SocialCircleUI.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		case 1:
			// Below API 16 a notice dialog is shown instead of the offline social screen.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) { 
				MyViewDialogFragment dialog = new MyViewDialogFragment();
				dialog.setTexts(getString(R.string.notif), getString(R.string.enter_offline_notify));
				dialog.show(getFragmentManager(), "mdf");
			} else {
				startActivity(new Intent(getActivity(), OffLineSocialUI.class));
				AppUtils.applyTransition(getActivity(), false);
			}
			break;
		case 3:
			startActivity(new Intent(getActivity(),NearByPeopleUI.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		case 4:
			startActivity(new Intent(getActivity(),NearbyInviteUI.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		case 5:
			// The DatingUtils flag is set before the scene screen starts, which also receives
			// isFromScene.
			DatingUtils.getInstance().setDatingWithMe(true);
			Intent intent = new Intent(getActivity(),DatingSceneUI.class);
			intent.putExtra("isFromScene", true);
			startActivity(intent);
			AppUtils.applyTransition(getActivity(), false);
			break;
		case 6:
			Intent roamIntent = new Intent(getActivity(),ChattingLocationUI.class);
			// The stored location is split on a comma into lat and lon, e.g. "31.2,121.5" gives
			// lat "31.2" and lon "121.5". An empty value or one without a comma sends "0" for
			// both.
			String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
			if (!TextUtils.isEmpty(location) && location.contains(",")) {
				String[] latAndLatitude = location.split(",");
				roamIntent.putExtra("lat", latAndLatitude[0]);
				roamIntent.putExtra("lon", latAndLatitude[1]);
			} else {
				roamIntent.putExtra("lat", "0");
				roamIntent.putExtra("lon", "0");
			}
			roamIntent.putExtra("isRoam", true);
			startActivity(roamIntent);
			AppUtils.applyTransition(getActivity(), false);
			break;
		case 8:
			startActivity(new Intent(getActivity(), CaptureActivity.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Each block falls back to type 1 when the preference is empty or parsing throws. An
		// exception keeps whatever was already read, so an unread count fetched before a JSON
		// failure is still shown.
		String dynamicNewText = "";
		int unReadCount = 0;
		int dynamicType;
		try {
			unReadCount = ChatDatabaseManager.getInstance().getDynamicNotifUnreadCount();
			String dynamicStr = PrefsHelper.getString(getActivity(), "userinfo", "socialcircledynamic");
			if (!TextUtils.isEmpty(dynamicStr)) {
				JSONObject json = new JSONObject(dynamicStr);
				ChatMessage message = new ChatMessage().parse(json);
				dynamicNewText = message.getContent();
				dynamicType = message.getFlag();
			} else {
				dynamicNewText = "";
				dynamicType = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			dynamicType = 1;
		}
		adapter.updateSocialCircle(0, unReadCount, dynamicNewText, dynamicType);
		String offLineNewText = "";
		int offLineType;
		try {
			// Same parse as the dynamic row, but row 1 always gets an unread count of 0.
			String onfflineStr = PrefsHelper.getString(getActivity(), "userinfo", "offlinenewmsg");
			if (!TextUtils.isEmpty(onfflineStr)) {
				JSONObject json = new JSONObject(onfflineStr);
				ChatMessage message = new ChatMessage().parse(json);
				offLineNewText = message.getContent();
				offLineType = message.getFlag();
			} else {
				offLineType = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			offLineType = 1;
		}
		adapter.updateSocialCircle(1, 0, offLineNewText, offLineType);
		super.onResume();
	}
	
}
