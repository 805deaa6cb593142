/*
 * Shows nearby activities in two tabs, each with its own list view, swipe layout, loading flag,
 * page counters and backing list: people invites on the right tab button and shop activities on
 * the left. On start, initData fills both lists from cached JSON, attaches adapters and posts a
 * delayed auto refresh for the people tab. The shop tab posts its own auto refresh the first time
 * it is selected. loadPeople and loadShops send paged requests whose results go to callback
 * classes, while parsePeople and parseShops append parsed entries to the lists the adapters show.
 * Item taps open a detail screen chosen by the selected tab and, for people, by activity type.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InviteListAdapter2;
import com.lorbevex.nextapp.adapter.ShopActivityAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.model.ActivityVo;
import com.lorbevex.nextapp.model.GroupVo;
import com.lorbevex.nextapp.model.ShopBrief;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.group.GroupActivityDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyInviteUI extends BaseFragmentActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds the UserInfo2 entries added by parsePeople; initData passes this same list object to
	 * peopleAdapter.
	 */
	List activityList;
	LoadMoreListView peopleListView;
	SwipeRefreshLayout peopleRefreshLayout;
	private TextView emptyText;
	private ImageView emptyIcon;
	private RelativeLayout emptyLayout;
	private RadioGroup tabGroup;
	private RadioButton peopleTab;
	private RadioButton shopTab;

    /**
     * Guards loadPeople so a second call is dropped while a request runs; loadPeople sets it but
     * never clears it, so it must be reset on the response side before another people request can
     * go out.
     */
    boolean loading = false;
	int currentPage = 1;
	/**
	 * Page passed to the most recent loadPeople call, recorded before the request is sent;
	 * loadPeople never changes currentPage.
	 */
	int requestPage = 1;
	private TextView launchButton = null;
	private NetRequest netRequest;
	
	LoadMoreListView shopListView = null;
	SwipeRefreshLayout shopRefreshLayout;
	/**
	 * Holds the ShopBrief entries added by parseShops; initData passes this same list object to
	 * shopAdapter.
	 */
	List shopList;
	ShopActivityAdapter shopAdapter;
	int shopLoadedPage = 1;
	int shopRequestPage = 1;
	boolean shopLoading = false;
	/**
	 * Set on the first switch to the shop tab, so InviteShopAutoRefresh is posted at most once per
	 * screen instance.
	 */
	private boolean shopLoaded;
	
	/**
	 * Read by updateEmptyView: when the flag for the selected tab is true, the empty hint is shown
	 * for that tab.
	 */
	boolean hasPeopleInvites = false;
	boolean hasShopActivities = false;
	
	InviteListAdapter2 peopleAdapter;

    /**
     * A call while loading is true is dropped, not queued. The request carries the user id and the
     * page under the activity/index action, and its result goes to InviteListRequestCallback.
     */
    void loadPeople(int page) {
    	
        if (!loading) {
        	loading = true;
        	
        	String location = PrefsHelper.getString(NextApplication.appContext,"userinfo","location");
        	
        	// A missing location, or one without a comma, only shows a toast; the request below is
        	// still sent.
        	if(TextUtils.isEmpty(location) || !location.contains(",")) {
        		ToastHelper.show(NearbyInviteUI.this, getResources().getString(R.string.location_notify));
        	}
             
            requestPage = page;
            Map<String,String> paramsMap = new HashMap<String,String>();
            paramsMap.put("uid", NextApplication.currentUser.getUid());
            paramsMap.put("page", page+"");
            JSONObject params = netRequest.buildParams("activity","index",NextApplication.currentUser.getToken(),paramsMap);
            netRequest.request(params, new InviteListRequestCallback(this));
        }
    }
	
	/**
	 * Appends one UserInfo2 per array element to activityList without clearing it first, so
	 * reloading page 1 into a filled list would duplicate entries; a null array adds nothing.
	 */
	void parsePeople(JSONArray array) {
		if(array!=null) {
			for(int i = 0; i < array.length(); i ++) {
				JSONObject obj = array.optJSONObject(i);
				UserInfo2 userInfo = new UserInfo2();
				userInfo.setUid(obj.optString("uid"));
				userInfo.setNickname(obj.optString("username"));
				userInfo.setNote(obj.optString("note"));
				userInfo.setAge(obj.optString("age"));
				userInfo.setGender(obj.optString("gender"));
				userInfo.setConstellation(obj.optString("constellation"));
				userInfo.setInterest(obj.optString("interest"));
				userInfo.setSightml(obj.optString("sightml"));
				userInfo.setPic(obj.optString("pic"));
				userInfo.setThumb(obj.optString("thumb"));
				userInfo.setOccupation(obj.optString("occupation"));
				
				// The nested activity object is parsed by ActivityVo.fromJson, and that result
				// becomes the entry's activity.
				JSONObject activityObj = obj.optJSONObject("activity");
				userInfo.setActivity(new ActivityVo().fromJson(activityObj));
				
				//群聚活动需要解析群聚对象
				if(userInfo.getActivity() != null && userInfo.getActivity().getType() == 2) {
					GroupVo groupVo = new GroupVo();
					groupVo.fromJson(obj.optJSONObject("group"));
					userInfo.setGroupVo(groupVo);
				}
				
				activityList.add(userInfo);
			}
		}
	}
	
	/**
	 * Shop counterpart of loadPeople, with its own shopLoading guard and shopRequestPage, using
	 * the shops_activity/index action and InviteShopRequestCallback.
	 */
	void loadShops(int page) {
	    	
	        if (!shopLoading) {
	        	shopLoading = true;
	        	
	        	String location = PrefsHelper.getString(NextApplication.appContext,"userinfo","location");
	        	
	        	if(TextUtils.isEmpty(location) || !location.contains(",")) {
	        		ToastHelper.show(NearbyInviteUI.this, getResources().getString(R.string.location_notify));
	        	}
	             
	            shopRequestPage = page;
	            Map<String,String> paramsMap = new HashMap<String,String>();
	            paramsMap.put("page", page+"");
	            paramsMap.put("uid", NextApplication.currentUser.getUid());
	            JSONObject params = netRequest.buildParams("shops_activity","index",NextApplication.currentUser.getToken(),paramsMap);
	            netRequest.request(params, new InviteShopRequestCallback(this));
	        }
	}
	  
	/**
	 * Appends one ShopBrief per element to shopList, also without clearing it; a null array adds
	 * nothing.
	 */
	void parseShops(JSONArray array) {
		if(array!=null) {
			
			for(int i = 0; i < array.length(); i ++) {
				JSONObject obj = array.optJSONObject(i);
				shopList.add(new ShopBrief().fromJson(obj));
			}
		}
	}
	
	// Shows the empty hint or the list for the currently selected tab
	final void updateEmptyView() {
		// The flag checks come first, so a tab whose flag is set shows the empty hint and skips
		// the later branches that set list visibility. Example: the shop tab with
		// hasShopActivities true shows the empty_shop_activity text and leaves shopListView as it
		// was.
		if(tabGroup.getCheckedRadioButtonId() == R.id.app_tab_right_btn && hasPeopleInvites) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.empty_invite);
			emptyText.setText(R.string.empty_invite);
		} else if(tabGroup.getCheckedRadioButtonId() == R.id.app_tab_left_btn && hasShopActivities) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.empty_invite);
			emptyText.setText(R.string.empty_shop_activity);
		} else if(tabGroup.getCheckedRadioButtonId() == R.id.app_tab_right_btn) {
			emptyLayout.setVisibility(View.GONE);
			shopListView.setVisibility(View.GONE);
		} else if(tabGroup.getCheckedRadioButtonId() == R.id.app_tab_left_btn) {
			emptyLayout.setVisibility(View.GONE);
			shopListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.nearby_invite_layout_new);
	}

	@Override
	protected void initViews() {
		launchButton = (TextView)findViewById(R.id.app_btn_right);
		launchButton.setVisibility(View.VISIBLE);
		peopleListView = (LoadMoreListView) findViewById(R.id.refreshListView);
		peopleRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
		emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
		shopListView = (LoadMoreListView) findViewById(R.id.refreshListView_shop);
		shopRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container_shop);
		tabGroup = (RadioGroup) findViewById(R.id.app_tab_center);
		peopleTab = (RadioButton) findViewById(R.id.app_tab_right_btn);
		shopTab = (RadioButton) findViewById(R.id.app_tab_left_btn);
	}

	@Override
	protected void initListeners() {
		
		peopleListView.setOnRefreshListener(new InviteListLoadMoreListener(this));
		peopleRefreshLayout.setOnRefreshListener(new InviteListRefreshListener(this));
		peopleListView.setOnItemClickListener(this);
		
		launchButton.setOnClickListener(new InviteLauncherClickListener(this));
		shopListView.setOnItemClickListener(this);
		shopListView.setOnRefreshListener(new InviteShopLoadMoreListener(this));
		shopRefreshLayout.setOnRefreshListener(new InviteShopRefreshListener(this));
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {
		peopleRefreshLayout.setColorScheme(R.color.app_title_bg);
		shopRefreshLayout.setColorScheme(R.color.app_title_bg);
		// The shop swipe refresh starts disabled; onCheckedChanged enables the swipe layout of the
		// selected tab and disables the other.
		shopRefreshLayout.setEnabled(false);
		
		setTitleText("");
		launchButton.setText(getResources().getString(R.string.launch));
		
		tabGroup.setVisibility(View.VISIBLE);
		peopleTab.setText(getString(R.string.people_activity));
		shopTab.setText(getString(R.string.shop_activity));
		
		// Both lists must exist before the cache parse and the adapter setup, since both parse
		// methods add to them.
		activityList = new ArrayList();
		shopList = new ArrayList();
		
		// The data array in the cached activity-index.json fills activityList before any request
		// is made. An empty cache adds nothing, and a JSONException is only printed, leaving the
		// list as far as parsing got.
		String activity = AppUtils.readJsonCache("activity-index.json");
		if(!TextUtils.isEmpty(activity)) {
			try {
				parsePeople(new JSONObject(activity).optJSONArray("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		String shopActivity = AppUtils.readJsonCache("shops_activity-index.json");
		if(!TextUtils.isEmpty(shopActivity)) {
			try {
				parseShops(new JSONObject(shopActivity).optJSONArray("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// The runnable is posted to this thread's looper, so it runs only after initData returns.
		// By then netRequest and both adapters below are set.
		new Handler().postDelayed(new InviteListAutoRefresh(this), 500);
		
		// The adapters wrap the same list objects that parsePeople and parseShops append to.
		peopleAdapter = new InviteListAdapter2(this,activityList);
		peopleListView.setAdapter(peopleAdapter);
		shopAdapter = new ShopActivityAdapter(this,shopList);
		shopListView.setAdapter(shopAdapter);

		netRequest = NetRequest.getInstance();
		
		// Opening with isShowShopActivity true selects the left tab; if the tab group listener is
		// already registered, onCheckedChanged then switches the layout to the shop list.
		if(getIntent().getBooleanExtra("isShowShopActivity", false)) {
			tabGroup.check(R.id.app_tab_left_btn);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// updateEmptyView runs before the visibility changes below, so on the shop tab
		// shopListView visibility is set first by it and then again by the code after it.
		updateEmptyView();
		// Only the right button selects the people layout. Any other checked id falls through to
		// the shop layout, which also hides the launch button.
		if(checkedId == R.id.app_tab_right_btn) {
			peopleRefreshLayout.setVisibility(View.VISIBLE);
			peopleRefreshLayout.setEnabled(true);
			peopleListView.setVisibility(View.VISIBLE);
			shopRefreshLayout.setVisibility(View.GONE);
			shopRefreshLayout.setEnabled(false);
			shopListView.setVisibility(View.GONE);
			launchButton.setVisibility(View.VISIBLE);
			return;
		}
		
		shopRefreshLayout.setVisibility(View.VISIBLE);
		shopRefreshLayout.setEnabled(true);
		shopListView.setVisibility(View.VISIBLE);
		peopleRefreshLayout.setVisibility(View.GONE);
		peopleRefreshLayout.setEnabled(false);
		peopleListView.setVisibility(View.GONE);
		launchButton.setVisibility(View.GONE);
		// shopLoaded is set before posting, so switching back and forth posts InviteShopAutoRefresh
		// only once.
		if(!shopLoaded) {
			shopLoaded = true;
			new Handler().postDelayed(new InviteShopAutoRefresh(this), 200);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tap position indexes the selected tab's list directly, with no offset applied.
		if(tabGroup.getCheckedRadioButtonId() == R.id.app_tab_right_btn) {
			UserInfo2 userInfo = (UserInfo2) activityList.get(position);
			// Type 2 activities open the group detail screen with tid converted to a string; other
			// types open EventDetailUI with tid passed as getTid returns it.
			if(userInfo.getActivity()!=null && userInfo.getActivity().getType() == 2) {
				Intent groupIntent = new Intent(this,GroupActivityDetailUI.class);
				groupIntent.putExtra("tid", userInfo.getActivity().getTid()+"");
				startActivity(groupIntent);
				AppUtils.applyTransition(this,false);
			}
			else {
				Intent intent = new Intent(this,EventDetailUI.class);
		    	intent.putExtra("tid", userInfo.getActivity().getTid());
		    	startActivity(intent);
		    	AppUtils.applyTransition(this,false);
			}
		} else {
			// Shop taps open the shop activity detail for the ShopBrief id.
			ShopBrief shopBrief = (ShopBrief) shopList.get(position);
			AppUtils.openShopActivityDetail(this, shopBrief.getId());
			AppUtils.applyTransition(this,false);
		}
	}

}
