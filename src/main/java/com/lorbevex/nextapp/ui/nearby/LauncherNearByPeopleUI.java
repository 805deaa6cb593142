/*
 * Shows a paged, pull-to-refresh list of nearby users fetched with the "friend"/"userlist" request
 * and lets the user tick people, whose avatars then appear in a horizontal bar. initData reads the
 * intent flags, restores the saved gender filter, builds the adapter and posts the first load;
 * loadPeople sends the request and the ResponseCallback methods onSuccess and onError take the
 * answer. The list people, the invitees list, selectedList and the avatar views in selectedContent
 * are kept in step by onItemClick, removeSelectedAvatar and onSuccess. The finish button returns
 * the chosen users to the caller as the "selectList" extra.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.NearbyCheckAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherNearByPeopleUI extends 
	BaseFragmentActivity implements OnRefreshListener, AdapterView.OnItemClickListener, 
	LoadMoreListener, ResponseCallback {
	
	private LoadMoreListView listView = null;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Set while a request is in flight so loadPeople drops overlapping calls; onSuccess and
	 * onError clear it.
	 */
	private boolean loading = false;
	TextView rightButton = null;
	String[] sexFilterItems;
	private NearbyCheckAdapter adapter = null;
	private List people;
	
	/**
	 * Static, so the chosen gender filter carries over to later instances of this screen; initData
	 * overwrites it from preferences when a value is saved.
	 */
	static String genderFilter = "0";
	
	/**
	 * page is the last page that loaded successfully; requestPage is the page being fetched.
	 * onSuccess copies requestPage into page, so after a failure onLoadMore asks for the same
	 * page + 1 again.
	 */
	int page = 1;
	private int requestPage = 1;
	private boolean continueMode = false;
	private boolean roam;
	private double latitude;
	private double longitude;
	
	/**
	 * Users picked in continue mode; returned as "selectList" by onClick when continueMode is set.
	 */
	private ArrayList selectedList = null;
	
	// xml初始化
	private LinearLayout selectBar;
	HorizontalScrollView selectScroll;
	LinearLayout selectedContent;
	
	// 完成按钮
	private TextView finishButton;
	private List alreadySelected = null;
	
	private boolean launcherInvite = false;
	/**
	 * Users currently ticked in either mode; adapter.setSelectedPeople is handed this list after
	 * every change, and it is returned as "selectList" in launcher-invite mode.
	 */
	private ArrayList invitees = new ArrayList();
	private NetRequest netRequest;
	
	final void loadPeople(int reqPage, String gender) {
		// A pull-to-refresh or load-more that arrives while a request is pending is ignored rather
		// than queued.
		if (loading) return;
		loading = true;
		this.requestPage = reqPage;
		
		Map params = new HashMap();
		params.put("page", reqPage+"");
		params.put("gender", gender+"");
		params.put("uid", NextApplication.currentUser.getUid()+"");
		JSONObject param = null;
		// Roaming mode sends the latitude and longitude read from the intent; otherwise plain
		// params are built without them.
		if (roam)
			param = netRequest.buildLocatedParams("friend", "userlist",
					NextApplication.currentUser.getToken(), params, latitude, longitude);
		else 
			param = netRequest.buildParams("friend", "userlist", 
					NextApplication.currentUser.getToken(), params);
		netRequest.request(param, this);
	}
	
	@SuppressLint("NewApi")
	private void pulseView(View view) {
		// Fourteen keyframes played over 150 ms: the view grows from half size to 1.3x and settles
		// back at normal size.
		float[] floatArray = new float[] { 
				0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f
		};
		ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, 
				"scaleX", floatArray);
		ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, 
				"scaleY", floatArray);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animScaleX, animScaleY);
		animatorSet.setDuration(150);
		animatorSet.start();
	}
	
	/**
	 * Called with a tapped avatar from the selection bar; the avatar tag holds the user's uid,
	 * which is matched against the stored users.
	 */
	@SuppressWarnings("unchecked")
	void removeSelectedAvatar(ImageView imageView) {
		selectedContent.removeView(imageView);
		if (continueMode) {
			for (int i=0; i<selectedList.size(); i++) {
				UserInfo info = (UserInfo) selectedList.get(i);
				if (info.getUid().equals(imageView.getTag())) {
					selectedList.remove(i);
					break;
				}
			}
			
			int cur = 0;
			// Each loop breaks right after removing, so the iterator is never advanced on a list
			// it no longer matches.
			for (ListIterator t = invitees.listIterator(); t.hasNext();) {
				UserInfo info = (UserInfo) t.next();
				if (info.getUid().equals(imageView.getTag())) {
					invitees.remove(cur);
					break;
				}
				cur++;
			}
			
			adapter.setSelectedPeople(invitees);
			adapter.notifyDataSetChanged();
			// In continue mode an empty selection disables the finish button; launcher-invite mode
			// leaves it enabled.
			if (invitees.size()<=0) {
				if (finishButton.isEnabled()) finishButton.setEnabled(false);
			}
		} else if (launcherInvite) {
			int cur = 0;
			for (ListIterator t = invitees.listIterator(); t.hasNext();) {
				UserInfo info = (UserInfo) t.next();
				if (info.getUid().equals(imageView.getTag())) {
					invitees.remove(cur);
					break;
				}
				cur++;
			}
			
			adapter.setSelectedPeople(invitees);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onError(com.android.volley.VolleyError error, int statusCode, final String msg) {
		// Clearing the flag and the spinner first lets the user retry; page keeps its old value,
		// so the retry asks for the same page.
		loading = false;
		refreshLayout.setRefreshing(false);
		// A VolleyError is only logged; a message toast is shown only when no error object came
		// with it.
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(LauncherNearByPeopleUI.this, msg);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		page = requestPage;
		// A page-1 result replaces the list, which is how a refresh drops old rows; later pages
		// append.
		if (page == 1) people.clear();
		// When "data" is missing the adapter is not updated, and load-more is switched off below.
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			int len = array.length();
			for (int i=0; i<len; i++) {
				UserInfo2 userInfo = new UserInfo2().parse(array.optJSONObject(i));
				people.add(userInfo);
			}
			
			// Continue mode passes the list to adapter.removeExcluded instead of setPeople.
			if (continueMode) {
				adapter.removeExcluded(people);
			} else if (launcherInvite) {				
				adapter.setSelectedPeople(invitees);
				adapter.setPeople(people);
				// 为当前列表中已邀请且还没有头像的人补上头像
				if (invitees != null) {
					// Adds avatars for invitees passed in through the intent once they show up in
					// a loaded page. A user is skipped when not in people, or when a child of
					// selectedContent already carries their uid as its tag, so repeated pages
					// never add the same avatar twice.
					for (ListIterator iter = invitees.listIterator(); iter.hasNext();) {
						UserInfo userInfo = (UserInfo) iter.next();
						boolean sameFlag = false;
						for (UserInfo info : (List<UserInfo>) people) {
							if (info.getUid().equals(userInfo.getUid())) {
								sameFlag = true;
								break;
							}
						}
						
						if (sameFlag) {
							// 检查页面上是否已经有该头像
							boolean sameContains = false;
							for (int i=0; i<selectedContent.getChildCount(); i++) {
								View childView = selectedContent.getChildAt(i);
								if (userInfo.getUid().equals(childView.getTag())) {
									sameContains = true;
									break;
								}
							}
							
							if (!sameContains) {
								ImageView imageView = new ImageView(LauncherNearByPeopleUI.this);
								imageView.setTag(userInfo.getUid());
								imageView.setOnClickListener(new BadgeClickListener(
										LauncherNearByPeopleUI.this, imageView));
								// Each avatar is 40x40 dp with a 10 dp left and 5 dp top margin,
								// the same as those added in onItemClick.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										AppUtils.dpToPx(LauncherNearByPeopleUI.this, 40), AppUtils.dpToPx(LauncherNearByPeopleUI.this, 40));
								lp.setMargins(AppUtils.dpToPx(LauncherNearByPeopleUI.this, 10), AppUtils.dpToPx(LauncherNearByPeopleUI.this, 5), 0, 0);
								selectedContent.addView(imageView, lp);
								NextApplication.displaySmallRoundAvatar(imageView, userInfo.getAvatar());
							}
						}
					}
				}
			} else {
				adapter.setPeople(people);
			}
		}
		
		loading = false;
		refreshLayout.setRefreshing(false);
		// Fewer than 10 rows counts as the last page and turns load-more off. Example: 7 rows on
		// page 3 means onLoadMore is not triggered again.
		if (array == null || array.length() < 10) {
			listView.setLoading(false);
		} else {			
			listView.setLoading(true);
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.nearby_people);
	}
	
	@SuppressLint("ResourceAsColor") 
	@Override
	protected void initViews() {
		rightButton = (TextView)findViewById(R.id.app_btn_right);
		listView = (LoadMoreListView)findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		selectBar = (LinearLayout)findViewById(R.id.contact_select_bg);
		selectScroll = (HorizontalScrollView)findViewById(R.id.contact_horizontalscrollview);
		selectedContent = (LinearLayout)findViewById(R.id.contact_horizontalscrollview_content);
		finishButton = (TextView)findViewById(R.id.contact_select_finish);
	}
	
	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
		rightButton.setOnClickListener(new SexFilterClickListener(LauncherNearByPeopleUI.this));
		listView.setOnItemClickListener(this);
		finishButton.setOnClickListener(this);
	}
	
	public void onRequestStart() {
	}
	
	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		roam = getIntent().getBooleanExtra("isRoam", false);
		latitude = getIntent().getDoubleExtra("lat", 0);
		longitude = getIntent().getDoubleExtra("lon", 0);
		sexFilterItems = getResources().getStringArray(R.array.sex_filter_nearby);
		setTitleText(getString(R.string.near_by_people_title));
		
		String filter = PrefsHelper.getString(LauncherNearByPeopleUI.this, 
				"userinfo", "nearby_people_filter");
		// The saved filter is an index string into sex_filter_nearby. For example, "2" shows item
		// 2 on the button and sends gender "2".
		if (!TextUtils.isEmpty(filter)) {
			int num = Integer.parseInt(filter);
			rightButton.setText(sexFilterItems[num]);
			genderFilter = filter;
		} else {
			rightButton.setText(sexFilterItems[0]);
		}
		rightButton.setVisibility(View.VISIBLE);
		
		selectBar.setVisibility(View.VISIBLE);
		selectedList = new ArrayList();
		if (getIntent() != null && getIntent().getExtras() != null) {
			continueMode = getIntent().getExtras().getBoolean("isContinue");
			launcherInvite = getIntent().getExtras().getBoolean("isLauncherInvite");
			// May be null when the extra is absent; it is replaced with an empty list below.
			invitees = (ArrayList) getIntent().getSerializableExtra("launcherInvite");
			alreadySelected = (List) getIntent().getExtras().getSerializable("alreadySelected");
		}
		// Launcher-invite mode enables finish from the start, so it can be confirmed with an empty
		// selection.
		if (launcherInvite) {
			finishButton.setEnabled(true);
		}
		
		if (invitees == null) invitees = new ArrayList();
		people = new ArrayList();
		Handler handler = new Handler();
		// The posted task runs only after initData has returned, so netRequest and the adapter
		// below are already set when it runs.
		handler.postDelayed(new NearByRefreshTask(this), 500);
		netRequest = NetRequest.getInstance();
		if (launcherInvite) {			
			adapter = new NearbyCheckAdapter(this, people);
		} else if (continueMode) {
			adapter = new NearbyCheckAdapter(this, people, alreadySelected);
		} else {
			adapter = new NearbyCheckAdapter(this, people);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onLoadMore() {
		loadPeople(page+1, genderFilter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.contact_select_finish:
			// Both flags may be set; the second setResult then replaces the first, so invitees is
			// returned.
			if (continueMode) {
				Intent intent = new Intent();
				intent.putExtra("selectList", selectedList);
				setResult(RESULT_OK, intent);
			}
			if (launcherInvite) {
				Intent intent = new Intent();
				intent.putExtra("selectList", invitees);
				setResult(RESULT_OK, intent);
			}
			AppUtils.applyTransition(LauncherNearByPeopleUI.this, true);
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// position indexes people directly, so the list rows must stay in the same order as
		// people.
		UserInfo2 item = (UserInfo2) people.get(position);
		String userid = item.getUid();
		// The row's checkbox is toggled here by hand; the adapter learns of the change through
		// setSelectedPeople.
		final CheckBox box = (CheckBox) view.findViewById(R.id.child_checkbox);
		if (continueMode) {
			if (box.isChecked()) {
				box.setChecked(false);
				for (int i=0; i<selectedList.size(); i++) {
					UserInfo info = (UserInfo) selectedList.get(i);
					if (TextUtils.equals(userid, info.getUid())) {
						selectedList.remove(i);
						break;
					}
				}
				int cur = 0;
				for (ListIterator t = invitees.listIterator(); t.hasNext();) {
					UserInfo info = (UserInfo) t.next();
					if (TextUtils.equals(userid, info.getUid())) {
						invitees.remove(cur);
						break;
					}
					cur++;
				}
				adapter.setSelectedPeople(invitees);
				// The avatar is found by its uid tag, not by position, since avatars are ordered
				// by selection and not by list order.
				for (int i=0; i<selectedContent.getChildCount(); i++) {
					View tempView = selectedContent.getChildAt(i);
					if (item.getUid().equals(tempView.getTag())) {
						selectedContent.removeViewAt(i);
						break;
					}
				}
				
				// 如果选择为空，finishBtn不可点击
				if (invitees.size()<=0) {
					if (finishButton.isEnabled()) finishButton.setEnabled(false);
				}
			} else {
				box.setChecked(true);
				// ObjectAnimator needs API 11, so the pulse runs only above GINGERBREAD_MR1 (API
				// 10).
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) pulseView(box);
				invitees.add(item);
				if (continueMode) selectedList.add(item);
				adapter.setSelectedPeople(invitees);
				final ImageView imageView = new ImageView(LauncherNearByPeopleUI.this);
				imageView.setTag(item.getUid());
				imageView.setOnClickListener(new PhotoClickListener(LauncherNearByPeopleUI.this, imageView));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(LauncherNearByPeopleUI.this, 40), AppUtils.dpToPx(LauncherNearByPeopleUI.this, 40));
				lp.setMargins(AppUtils.dpToPx(LauncherNearByPeopleUI.this, 10), AppUtils.dpToPx(LauncherNearByPeopleUI.this, 5), 0, 0);
				selectedContent.addView(imageView, lp);
				NextApplication.displaySmallRoundAvatar(imageView, item.getAvatar());
				// Posted with zero delay so it runs after this click handler returns and the new
				// avatar has been added.
				new Handler().postDelayed(new ScrollToEndRunnable(LauncherNearByPeopleUI.this), 0);
				if (!finishButton.isEnabled()) finishButton.setEnabled(true);
			}
		} else if (launcherInvite) {
			if (box.isChecked()) {
				box.setChecked(false);
				
				int cur = 0;
				for (ListIterator t = invitees.listIterator(); t.hasNext();) {
					UserInfo info = (UserInfo) t.next();
					if (TextUtils.equals(userid, info.getUid())) {
						invitees.remove(cur);
						break;
					}
					cur++;
				}
				adapter.setSelectedPeople(invitees);
				for (int i=0; i<selectedContent.getChildCount(); i++) {
					View tempView = selectedContent.getChildAt(i);
					if (item.getUid().equals(tempView.getTag())) {
						selectedContent.removeViewAt(i);
						break;
					}
				}
			} else {
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1) pulseView(box);
				box.setChecked(true);
				invitees.add(item);
				if (continueMode) selectedList.add(item);
				adapter.setSelectedPeople(invitees);
				final ImageView imageView = new ImageView(LauncherNearByPeopleUI.this);
				imageView.setTag(item.getUid());
				imageView.setOnClickListener(new AvatarClickListener(LauncherNearByPeopleUI.this, imageView));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(LauncherNearByPeopleUI.this, 40), AppUtils.dpToPx(LauncherNearByPeopleUI.this, 40));
				lp.setMargins(AppUtils.dpToPx(LauncherNearByPeopleUI.this, 10), AppUtils.dpToPx(LauncherNearByPeopleUI.this, 5), 0, 0);
				selectedContent.addView(imageView, lp);
				NextApplication.displaySmallRoundAvatar(imageView, item.getAvatar());
				new Handler().postDelayed(new ScrollToEndDelayRunnable(LauncherNearByPeopleUI.this), 0);
			}
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 with the current gender filter, which makes
		// onSuccess clear the list.
		loadPeople(1, genderFilter);
	}
}
