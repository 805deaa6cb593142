/*
 * Lists the activities of a user in a paged pull-to-refresh list with an empty-state panel. The
 * user is the current one, or the one passed as "otherUid". initData shows the cached first page,
 * registers a local receiver for three actions and queues a delayed task. loadActivities sends one
 * activity/my_activity request at a time, and onSuccess or onError clear the loading state. A page
 * 1 response replaces the list and the cache; later pages append. A tap opens the group or the
 * regular activity detail screen, depending on the activity type.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InviteListAdapter2;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.ActivityVo;
import com.lorbevex.nextapp.model.GroupVo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanMoreShopUI extends BaseFragmentActivity implements OnRefreshListener,OnItemClickListener,LoadMoreListener,ResponseCallback{
	private LoadMoreListView listView;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Rebuilt for every request, so values from an earlier page do not carry over.
	 */
	private Map requestParams;
	
	private TextView emptyText;
	private ImageView emptyIcon;
	private RelativeLayout emptyLayout;
	
	private boolean loading = false;
	/**
	 * currentPage is the last page applied. requestPage is the page in flight, copied over only on
	 * success, so a failed load-more asks for the same page again.
	 */
	private int currentPage = 1;
	private int requestPage = 1;
	InviteListAdapter2 adapter = null;
	List<UserInfo2> items = null;
	private String listKey = "throughlist";
	/**
	 * Empty or null means the current user. It decides the request uid, the cache file, the title
	 * and the empty text.
	 */
	String targetUid = null;
	private String targetUserName = null;
	private String comeFrom = null;
	
	private TextView rightButton = null;
	
	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	BroadcastReceiver refreshReceiver = new ScanMoreShopEventReceiver(this);
	
	/**
	 * Ignored while a request is in flight. The uid falls back to the current user when no target
	 * was passed.
	 */
	void loadActivities(int page) {
		if (!loading) {
			loading = true;
			requestPage = page;
			
			requestParams = new HashMap();
			if (TextUtils.isEmpty(targetUid)) {
				requestParams.put("uid", NextApplication.currentUser.getUid());
			} else {
				requestParams.put("uid", targetUid);
			}
			requestParams.put("page", page+"");
			requestParams.put("resolution", AppUtils.getResolution(this));
			// The stored location is a "lat,lng" string: "31.2,121.4" gives lat "31.2" and lng
			// "121.4". With no stored value the coordinates are left out.
			String local = PrefsHelper.getString(this, "userinfo", "location");
			if(!TextUtils.isEmpty(local)){
				String[] lats = local.split(",");
				requestParams.put("lat", lats[0]);
				requestParams.put("lng", lats[1]);
			}
			
			JSONObject confirmObject = apiClient.buildParams("activity", "my_activity", NextApplication.currentUser.getToken(), requestParams);
			apiClient.request(confirmObject, this);
		}
	}
	
	/**
	 * Turns each array entry into a UserInfo2 with the profile fields and the parsed activity; a
	 * null array adds nothing.
	 */
	private void addActivityItems(JSONArray data) {
		if (data != null) {
			int len = data.length();
			for (int i=0;i < len; i++) {
				JSONObject itemObject = data.optJSONObject(i);
				
				UserInfo2 userInfo = new UserInfo2();
		        userInfo.setUid(itemObject.optString("uid"));
		        userInfo.setNickname(itemObject.optString("username"));
		        userInfo.setNote(itemObject.optString("note"));
		        userInfo.setAge(itemObject.optString("age"));
		        userInfo.setGender(itemObject.optString("gender"));
		        userInfo.setConstellation(itemObject.optString("constellation"));
		        userInfo.setInterest(itemObject.optString("interest"));
		        userInfo.setSightml(itemObject.optString("sightml"));
		        userInfo.setPic(itemObject.optString("pic"));
		        userInfo.setThumb(itemObject.optString("thumb"));
		        userInfo.setOccupation(itemObject.optString("occupation"));
		        
		        JSONObject activityObject = itemObject.optJSONObject("activity");
		        ActivityVo activityVo = new ActivityVo().fromJson(activityObject);
		        userInfo.setActivity(activityVo);
		        
		        // Only type 2 activities get a GroupVo parsed from the "group" object; other types
		        // leave it unset.
		        if (userInfo.getActivity() != null && userInfo.getActivity().getType() == 2) {
		        	GroupVo groupVo = new GroupVo();
		        	groupVo.fromJson(itemObject.optJSONObject("group"));
		        	userInfo.setGroupVo(groupVo);
				}
		        
		        items.add(userInfo);
			}
		}
	}
	
	private void readExtras(){
		if(getIntent() != null && getIntent().getExtras() != null){
			targetUid = getIntent().getExtras().getString("otherUid");
			comeFrom = getIntent().getExtras().getString("comeFrom");
			targetUserName = getIntent().getExtras().getString("otherUserName");
		}
	}
	
	/**
	 * Shows the empty panel when the list has no items. The text differs between the viewer's own
	 * list (no target, or the target equals the current uid) and another user's list.
	 */
	private void updateEmptyView(){
		if(items == null || items.size() == 0){
			emptyLayout.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.empty_invite_list);
			if(TextUtils.isEmpty(targetUid) || targetUid.equals(NextApplication.currentUser.getUid())){//me
				emptyText.setText(R.string.empty_invite_list_me);
			} else {
				emptyText.setText(R.string.empty_invite_list_ta);
			}
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int resultCode, String errmsg) {
		// Clears the in-flight flag and the spinner so the user can try again; only a server error
		// without an exception is shown as a toast.
		loading = false;
		refreshLayout.setRefreshing(false);
		if(error != null){
			error.printStackTrace();
		} else {
			showToast(errmsg);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Applies the requested page; a load-more for page 3 moves currentPage from 2 to 3.
		currentPage = requestPage;
		// The first page replaces the list and is saved as the cache that initData reads, under
		// the target's uid or the current user's.
		if (currentPage == 1) {
			items.clear();
			if (TextUtils.isEmpty(targetUid)) {
				AppUtils.saveJsonCache(response, "activity-my_activity" + NextApplication.currentUser.getUid() + ".json");
			} else {
				AppUtils.saveJsonCache(response, "activity-my_activity" + targetUid + ".json");
			}
		}
		JSONArray dataArray = response.optJSONArray("data");
		addActivityItems(dataArray);
		adapter.setItems(items);
		// Runs after every response, so the empty panel follows the list, including when a refresh
		// returns nothing.
		updateEmptyView();
		loading = false;
		refreshLayout.setRefreshing(false);
		//没有更多数据不显示loading
		if(dataArray != null && dataArray.length() >= 10){
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.scan_more_shop_layout);
		// Reads the extras here so targetUid is known when initData picks the title and cache
		// file.
		readExtras();
	}

	@Override
	protected void initViews() {
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		rightButton.setVisibility(View.VISIBLE);
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
		emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(new LauncherInviteClickListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRequestStart() {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		// These three local actions go to refreshReceiver while this screen exists.
		IntentFilter filter = new IntentFilter("com.lorbevex.nextapp.dynamic_praise");
		filter.addAction("com.lorbevex.nextapp.event_manager");
		filter.addAction("com.lorbevex.nextapp.event_new");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
		rightButton.setText(getResources().getString(R.string.create_activity));
		items = new ArrayList();
		// Uses the "my activities" title when no target was passed, or when the target is the
		// current user.
		if (TextUtils.isEmpty(targetUid) || targetUid.equals(NextApplication.currentUser.getUid())) {
			setTitleText(getString(R.string.my_activity));
		} else {
			setTitleText(targetUserName + getString(R.string.ta_activity));
		}
		String strList = "";
		// Uses the same naming rule as onSuccess, so the saved first page shows before the network
		// answers.
		if (TextUtils.isEmpty(targetUid)) {
			strList = AppUtils.readJsonCache("activity-my_activity" + NextApplication.currentUser.getUid() + ".json");
		} else {
			strList = AppUtils.readJsonCache("activity-my_activity" + targetUid + ".json");
		}
		if (!TextUtils.isEmpty(strList)) {
			try {
				JSONArray array = new JSONObject(strList).optJSONArray("data");
				addActivityItems(array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter = new InviteListAdapter2(this, items);
		listView.setAdapter(adapter);
		// Queues RefreshRunnable2 500 ms later, after the cached list is already on screen.
		new Handler().postDelayed(new RefreshRunnable2(this), 500);
	}

	@Override
	public void onLoadMore() {
		loadActivities(currentPage + 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from initData so the manager no longer keeps this receiver.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight onto items.
		UserInfo2 userInfo = (UserInfo2) items.get(position);
		ActivityVo activity = userInfo.getActivity();
		if(activity.getType() == 2){//群组活动 type=2
			// Group detail gets tid as a String; event detail gets it as getTid returns it,
			// together with comeFrom.
			Intent intent = new Intent(ScanMoreShopUI.this,GroupActivityDetailUI.class);
			intent.putExtra("tid", activity.getTid()+"");
			startActivity(intent);
			AppUtils.applyTransition(this, false);
		} else {
			//进入活动详情
			Intent intent = new Intent(ScanMoreShopUI.this,EventDetailUI.class);
			intent.putExtra("tid", activity.getTid());
			intent.putExtra("comeFrom", comeFrom);
			startActivity(intent);
			AppUtils.applyTransition(this, false);
		}
	}

	@Override
	public void onRefresh() {
		loadActivities(1);
	}
}
