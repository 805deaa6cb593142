/*
 * Shows a paged list of recommended users with pull-to-refresh, load-more and a gender filter.
 * initData restores the saved filter and fills the list from a cached copy of an earlier
 * first-page response. It then posts a refresh task with a 500 ms delay. Every fetch goes through
 * loadPage, which the loading flag guards and which records the requested page. onSuccess commits
 * that page, replacing the list on page 1 and appending otherwise, while onError only clears the
 * busy state and the refresh spinner.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.NearbyPeopleAdapter2;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐用户 ui
 */
public class NearByPeopleUI extends BaseFragmentActivity implements
		OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListener,
		ResponseCallback {

	/**
	 * Holds UserInfo2 items in display order. The adapter is built on this same list, and
	 * onItemClick indexes into it by list position.
	 */
	@SuppressWarnings("rawtypes")
	private List profiles;
	// 筛选器列表
	String[] sexFilterNames;
	SwipeRefreshLayout refreshLayout;

	// 当前页码
	int currentPage = 1;
	/**
	 * Page requested by the request in flight. It becomes currentPage only in onSuccess, so a
	 * failed load-more leaves currentPage unchanged and the next attempt asks for the same page
	 * again.
	 */
	private int pendingPage = 1;
	// 性别筛选，默认传0
	String gender = "0";

	// other ui beans
	private LoadMoreListView listView = null;

	// title
	TextView filterButton = null;

	private NetRequest api;

	// 推荐用户适配器
	private NearbyPeopleAdapter2 adapter = null;

	// /////////////////空布局//////////////////////////
	private RelativeLayout emptyLayout = null;
	private TextView emptyText = null;
	private ImageView emptyIcon = null;
	// /////////////////空布局//////////////////////////

	private boolean loading = false;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initViews() {
		filterButton = (TextView) findViewById(R.id.app_btn_right);
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
		emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
	}

	@Override
	protected void initListeners() {
		filterButton.setOnClickListener(new NearByFilterClickListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	// 请求开始时无需处理
	@Override
	public void onRequestStart() {
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.nearby_people);
	}

	@Override
	protected void initData() {

		refreshLayout.setColorScheme(R.color.app_title_bg);

		// 筛选器
		sexFilterNames = getResources().getStringArray(R.array.sex_filter_nearby);
		// 这里直接改标题
		setTitleText(getString(R.string.near_by_people_title));

		// This local variable shadows the field. The field is assigned only when a saved value
		// exists; otherwise it keeps its default of "0".
		String gender = PrefsHelper.getString(this, "userinfo",
				"nearby_people_filter");
		if (!TextUtils.isEmpty(gender)) {
			// The saved value must be a numeric index inside sexFilterNames. A non-numeric string
			// makes parseInt throw, and an index past the array end throws as well.
			int searchSex = Integer.parseInt(gender);
			filterButton.setText(sexFilterNames[searchSex]);
			this.gender = gender;
		} else {
			filterButton.setText(sexFilterNames[0]);
		}
		filterButton.setVisibility(View.VISIBLE);

		profiles = new ArrayList<UserInfo2>();

		// 设置下拉刷新颜色
		refreshLayout.setColorScheme(R.color.app_title_bg);

		// 先加载文件缓存数据
		String recommentUserData = AppUtils.readJsonCache("friend-userlist.json");
		// The cached text is the whole response that onSuccess saves for page 1, so its "data"
		// array parses like a live response. A JSON failure is only printed and leaves the list
		// empty.
		if (!TextUtils.isEmpty(recommentUserData)) {
			try {
				JSONObject jsonObject = new JSONObject(recommentUserData);
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				addProfiles(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		api = NetRequest.getInstance();

		// 推荐用户
		adapter = new NearbyPeopleAdapter2(this, profiles);
		listView.setAdapter(adapter);

		// 延迟加载推荐用户数据
		Handler handler = new Handler();
		NearByPeopleRefreshTask nearByPeople = new NearByPeopleRefreshTask(
				this);
		handler.postDelayed(nearByPeople, 500);
	}

	@SuppressWarnings("unchecked")
	private void addProfiles(JSONArray data) {
		// A missing "data" array adds nothing. Otherwise each element is parsed into a new
		// UserInfo2 and appended, with no check for entries already in the list.
		if (data != null) {
			for (int i = 0, size = data.length(); i < size; i++) {
				UserInfo2 recommendUser = (UserInfo2) new UserInfo2()
						.parse(data.optJSONObject(i));
				profiles.add(recommendUser);
			}
		}
	}

	/**
	 * 请求推荐用户
	 */
	final void loadPage(int page, String gender) {

		// Drops any call made while a request is in flight, whether it comes from pull-to-refresh
		// or load-more. Only onSuccess and onError reset the flag.
		if(loading){
			return ;
		}
		loading = true;

		String location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
		// A missing location, or one without a comma, only triggers a toast; the request is still
		// sent.
		if (TextUtils.isEmpty(location) || !location.contains(",")) {
			ToastHelper.show(this, getResources().getString(R.string.location_notify));

		}
		pendingPage = page;
		Map<String, String> params = new HashMap<String, String>();

		params.put("page", page + "");
		params.put("gender", gender + "");
		params.put("uid", NextApplication.currentUser.getUid() + "");

		JSONObject paramsJson = api.buildParams("friend", "userlist",
				NextApplication.currentUser.getToken(), params);
		api.request(paramsJson, this);

	}

	@Override
	public void onLoadMore() {

		loadPage(currentPage + 1, gender);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position is used directly as an index into profiles, the same list the adapter was
		// built on.
		UserInfo2 model = (UserInfo2) profiles.get(position);
		if (model != null) {
			AppUtils.openUserInfo(this, model, false);
		}
	}

	@Override
	public void onRefresh() {
		loadPage(1, gender);
	}

	@Override
	public void onError(VolleyError error, int apiId, String errorMsg) {

		// Resetting the flag lets the next refresh or load-more go through; currentPage is left as
		// it was.
		loading = false;

		refreshLayout.setRefreshing(false);

		// With a VolleyError only the stack trace is printed. The errorMsg toast appears only when
		// no VolleyError is passed.
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this, errorMsg);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {

		// 还原状态
		currentPage = pendingPage;

		// Page 1 replaces the list and overwrites the cache that initData reads; later pages
		// append.
		if (currentPage == 1) {
			// 清除数据
			profiles.clear();
			// 如果是第一页数据，缓存数据
			AppUtils.saveJsonCache(response,
					"friend-userlist.json");
		}

		JSONArray data = response.optJSONArray("data");
		addProfiles(data);
		adapter.setItems(profiles);

		loading = false;

		refreshLayout.setRefreshing(false);

		// A page with 10 or more entries passes true to setLoading, and a shorter or missing page
		// passes false. For example, 10 items gives true and 7 gives false.
		if (data != null && data.length() >= 10) {
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
		// 是否显示空布局
		updateEmptyView();
	}

	// 是否显示空布局
	private void updateEmptyView() {

		// Runs after every successful load, so an empty result for page 1 shows the empty layout
		// and a non-empty list hides it.
		if (profiles == null || profiles.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.empty_nearby_people);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

}
