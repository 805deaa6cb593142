/*
 * Shows the recommended feed: a paged list with a banner header that can scroll by itself,
 * pull-to-refresh and a gender filter. On first view creation it builds the banner header and
 * list, binds any cached home-index.json response at once, then posts a refresh runnable after 500
 * ms. loadPage sends a home/index request with uid, page and gender, and the result returns to
 * onSuccess or onError on this fragment. Page 1 clears the items and rewrites the cache, while
 * other pages append through bindHomeData. The loading flag allows one request at a time.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.NearbyListAdapter;
import com.lorbevex.nextapp.adapter.OnItemSelectedListener;
import com.lorbevex.nextapp.adapter.ShopActivityImageAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.group.JoinGroupUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.FeedResult;
import com.lorbevex.nextapp.model.UserInfo;
import com.evnolor.custom.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainRecommendedFragmentUI extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, OnItemSelectedListener, LoadMoreListener, ResponseCallback{
	private boolean firstCreate;
	private View rootView;
	private LoadMoreListView listView;
	private ArrayList items;
	private NearbyListAdapter adapter;
	private TextView titleView;
	TextView rightButton;
	SwipeRefreshLayout swipeLayout;
	/**
	 * Set by loadPage and cleared by onSuccess or onError; while true, further loadPage calls are
	 * dropped.
	 */
	private boolean loading = false;
	int page = 1;
	String gender = "0";
	String[] sexFilters;

	private View bannerView;
	ViewPager bannerPager;
	ArrayList bannerPics = null;
	private ArrayList bannerUrls = null;
	private RelativeLayout bannerLayout;
	private ImageView bannerClose;
	private CirclePageIndicator bannerIndicator;
	/**
	 * Once the close button sets this, bindHomeData leaves the banner hidden for the rest of the
	 * fragment's life.
	 */
	private boolean bannerClosed = false;
	private ShopActivityImageAdapter bannerAdapter = null;
	/**
	 * At most one scroll task runs at a time; stopBanner cancels both and nulls them.
	 */
	private Timer bannerTimer;  
	private TimerTask bannerTask;

	boolean canLoadMore = true;

	void loadPage(int page, String gender) {
		// page is stored before the request so the callbacks know whether to replace (page 1) or
		// append.
		if(loading) return;
		loading = true;
		this.page = page;
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("page", page + "");
		params.put("gender", gender + "");
		JSONObject paramsObj = NetRequest.getInstance().buildParams("home", "index", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(paramsObj, this);
	}

	private void bindHomeData(JSONArray data, JSONArray banners) {
		if (null != data) {
			for (int i = 0; i < data.length(); i++) {
				FeedResult feedResult = new FeedResult();
				feedResult = feedResult.fromJson(data.optJSONObject(i), getActivity());
				// Only feed entries whose dataType is 5 or less are shown; others are dropped.
				if(feedResult.getDataType() <= 5) {
					items.add(feedResult);
				}
			}
		}

		if(!bannerClosed) {
			if (bannerPager.getVisibility() == View.GONE)
				bannerPager.setVisibility(View.VISIBLE);
			if (bannerClose.getVisibility() == View.GONE)
				bannerClose.setVisibility(View.VISIBLE);
			if (bannerLayout.getVisibility() == View.GONE)
				bannerLayout.setVisibility(View.VISIBLE);
			// The picture and URL lists are rebuilt on each bind and filled in step, so index n in
			// both refers to banner n; the banner click case relies on this.
			bannerPics = new ArrayList();
			bannerUrls = new ArrayList();
			if (null != banners) {
				for (int i = 0; i < banners.length(); i++) {
					JSONObject bannerObj = banners.optJSONObject(i);
					bannerPics.add(bannerObj.optString("pic"));
					bannerUrls.add(bannerObj.optString("url"));
				}
			} 
			bannerAdapter = new ShopActivityImageAdapter(getFragmentManager(), bannerPics, bannerUrls);
			bannerPager.setAdapter(bannerAdapter);
			// With no banners the whole header is hidden and any running scroll timer is stopped.
			if (null == banners || banners.length() == 0) {
				bannerClose.setVisibility(View.GONE);
				bannerPager.setVisibility(View.GONE);
				bannerIndicator.setVisibility(View.GONE);
				bannerLayout.setVisibility(View.GONE);
				stopBanner();
			} else {
				if (bannerPics.size() > 1) {
					bannerIndicator.setVisibility(View.VISIBLE);
					bannerIndicator.setViewPager(bannerPager);
					// An existing timer is reused after its old task is cancelled, so rebinding
					// never stacks tasks. The new task first runs after 30 s and then every 30 s,
					// only when there are two or more pictures.
					if (null != bannerTimer) {
						if (null != bannerTask) {
							bannerTask.cancel();
							bannerTask = null;
						} 
					} else {
						bannerTimer = new Timer();
					}
					bannerTask = new BannerAutoScrollTask(this);
					bannerTimer.schedule(bannerTask ,30 * 1000, 30 * 1000);  
				} else {
					bannerIndicator.setVisibility(View.GONE);
					stopBanner();
				}
			}
		}
	}

	Handler handler = new RecommendedBannerHandler(this);

	private void initBannerView() {
		bannerView = View.inflate(getActivity(), R.layout.banner_layout, null);
		bannerPager = (ViewPager) bannerView.findViewById(R.id.banner);
		bannerIndicator = (CirclePageIndicator) bannerView.findViewById(R.id.indicator);
		bannerClose = (ImageView) bannerView.findViewById(R.id.banner_close);
		bannerLayout = (RelativeLayout) bannerView.findViewById(R.id.relativelayout);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The banner height is one sixth of the screen width, e.g. 1080 px wide gives 180 px.
		RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 6);
		bannerLayout.setLayoutParams(bannerLp);
		bannerLayout.setVisibility(View.GONE);
		bannerPager.setVisibility(View.GONE);
		bannerClose.setVisibility(View.GONE);
		bannerIndicator.setVisibility(View.GONE);

		listView = (LoadMoreListView) rootView.findViewById(R.id.refreshListView);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		titleView = (TextView) rootView.findViewById(R.id.app_title);
		rootView.findViewById(R.id.app_back).setVisibility(View.GONE);
		rightButton = (TextView) rootView.findViewById(R.id.app_btn_right);
		titleView.setText(R.string.title_hall);
		bannerClose.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		swipeLayout.setOnRefreshListener(this);
		rightButton.setOnClickListener(this);
	}


	private void initListView() {
		swipeLayout.setColorScheme(R.color.app_title_bg);
		rightButton.setVisibility(View.VISIBLE);
		sexFilters = getResources().getStringArray(R.array.sex_filter_nearby);
		String sex = PrefsHelper.getString(getActivity(),
				"userinfo", "nearby_people_filter");
		if (!TextUtils.isEmpty(sex)) {
			// The saved filter is an index string used both to pick the button label and as the
			// gender request value, e.g. "2" shows sexFilters[2] and sends gender "2". With no
			// saved value, label 0 is shown and gender keeps its default "0".
			int sexIndex = Integer.parseInt(sex);
			rightButton.setText(sexFilters[sexIndex]);
			gender = sex;
		} else {
			rightButton.setText(sexFilters[0]);
		}
		// The banner header takes list position 0, so feed rows start at position 1.
		listView.addHeaderView(bannerView);
		listView.setSwipeLayout(swipeLayout);
		items = new ArrayList();


		// Cached data is bound before the adapter is created, so the list shows the last page-1
		// response before the network answers. Malformed cache JSON is only logged.
		String indexStr = AppUtils.readJsonCache("home-index.json");
		JSONObject indexJson = null;
		if (!TextUtils.isEmpty(indexStr)) {
			try {
				indexJson = new JSONObject(indexStr);
				JSONArray homeList = indexJson.optJSONArray("data");
				JSONArray banners = indexJson.optJSONArray("banners");
				bindHomeData(homeList, banners);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter = new NearbyListAdapter(items, getActivity(), this);
		listView.setAdapter(adapter);


		Handler handler = new Handler();
		handler.postDelayed(new RecommendedRefreshRunnable(this), 500);
	}

	@Override
	public void onItemSelected(int position) {
		Intent intent = new Intent(getActivity(), JoinGroupUI.class);
		intent.putExtra("gid", position);
		startActivity(intent);
		AppUtils.applyTransition(getActivity(), false);
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int statusCode, String errorMessage) {
		// The page number steps back by one, so the next onLoadMore asks for the same page again,
		// e.g. a failed load of page 3 leaves page at 2.
		page --;
		loading = false;
		swipeLayout.setRefreshing(false);
	}

	@Override
	public void onSuccess(JSONObject result) {
		JSONArray homeList = result.optJSONArray("data");
		JSONArray banners = result.optJSONArray("banners");
		// Page 1 replaces the list and overwrites the cache that initListView reads on the next
		// creation.
		if (page == 1) {
			items.clear();
			AppUtils.saveJsonCache(result, "home-index.json");
		}
        bindHomeData(homeList, banners);
		adapter.setItems(items);
		loading = false;
		swipeLayout.setRefreshing(false);
		// The list's loading state follows the row count: 20 or more rows give true, while 12 rows
		// or a missing data array give false.
		if(homeList != null && homeList.length() >= 20){
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one requested, with the current gender filter.
		loadPage(page + 1, gender);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (firstCreate) {
			firstCreate = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.app_btn_right:
			// FilterSelectListener receives the choice made in the three-option sex filter dialog.
			MyDialogFragment dialog = new MyDialogFragment(3,null, R.array.filter_sex_array);
			dialog.setListener(new FilterSelectListener(this));
			dialog.show(getFragmentManager(), "mdf");
			break;
		case R.id.banner_close:
			bannerClose.setVisibility(View.GONE);
			bannerPager.setVisibility(View.GONE);
			bannerIndicator.setVisibility(View.GONE);
			bannerLayout.setVisibility(View.GONE);
			// Hides every banner view and stops the scroll timer; bannerClosed keeps later loads
			// from showing it again.
			bannerClosed = true;
			stopBanner();
			break;
		case R.id.banner:
			// Opens the URL stored at the pager's current index, skipping empty ones.
			if(!TextUtils.isEmpty((CharSequence) bannerUrls.get(bannerPager.getCurrentItem())))
				AppUtils.openUrl((String) bannerUrls.get(bannerPager.getCurrentItem()), getActivity());
			break;
		default:
			break;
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
		if (!firstCreate && rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.main_recommend_layout,container,false);
			initBannerView();
			initListView();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Cancels the banner timer so its scroll task stops once the fragment is destroyed.
		stopBanner();
		super.onDestroy();
	}

	/** Cancels the banner's auto-scroll and drops its timer (a later banner load makes a new one). */
	private void stopBanner() {
		if (null != bannerTask) {
			bannerTask.cancel();
			bannerTask = null;
		}
		if (null != bannerTimer) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Subtracts one for the banner header at position 0, so list position 1 maps to items[0].
		AppUtils.openUserInfo(getActivity(), (UserInfo)items.get(position - 1), false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the shared image loader's memory cache each time the fragment pauses.
		NextApplication.imageLoader.clearMemoryCache();
	}

	
	/**
	 *  热播大厅下拉刷新回调函数
	 */
	@Override
	public void onRefresh() {
		// Reloads page 1; on success onSuccess clears the items and replaces them.
		loadPage(1, gender);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
