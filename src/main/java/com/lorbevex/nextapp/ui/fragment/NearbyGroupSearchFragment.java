/*
 * Screen for finding groups, with two tabs: a nearby list with pull-to-refresh and load-more, and
 * a tag search panel. The panel's tag buttons are built from four string arrays, and its text
 * search fills a second list. Both lists send the "group"/"index" request through NetRequest and
 * differ only in keywords. Responses go to NearbyGroupListCallback or
 * NearbyGroupSecondListCallback, and appendGroups adds parsed groups to nearbyGroups or
 * searchGroups, each shown by its own NearbyGroupAdapter. onViewCreated seeds the nearby list from
 * a cached response and schedules a refresh 500 ms later.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.NearbyGroupAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.group.GroupAddressSelected;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.GroupVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyGroupSearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {
	private RadioGroup tabGroup;
	private RadioButton rightTab;
	private RadioButton leftTab;
	private NetRequest serverApi;



	LoadMoreListView refreshListView;
	LoadMoreListView searchListView;
	SwipeRefreshLayout refreshLayout;
	SwipeRefreshLayout searchLayout;
	private LinearLayout workContainer;
	private LinearLayout lifeContainer;
	private LinearLayout sportContainer;
	private LinearLayout funContainer;
	LinearLayout tagContainer;
	private LinearLayout searchContainer;
	EditText searchEdit;
	List nearbyGroups;
	List searchGroups;
	NearbyGroupAdapter nearbyAdapter;
	NearbyGroupAdapter searchAdapter;
	private TextView createButton = null;
	

	/**
	 * A null bundle leaves the fragment with no arguments attached.
	 */
	public static NearbyGroupSearchFragment newInstance(Bundle args){
		NearbyGroupSearchFragment f = new NearbyGroupSearchFragment();
		if (args != null){
			f.setArguments(args);
		}
		return f;
	}

	boolean loadingMore;
	/**
	 * loadNearbyPage sets this flag and returns at once while it is true, so the response handling
	 * has to clear it before the next nearby page can load.
	 */
	boolean nearbyLoading;
	/**
	 * Plays the same role for loadSearchPage, independent of the nearby flag.
	 */
	boolean searchLoading;

	/**
	 * Requests one page of nearby groups with empty keywords. uid and token come from
	 * NextApplication.currentUser, which must be non-null.
	 */
	void loadNearbyPage(int page) {
		if( nearbyLoading  || getActivity()==null)return;
		nearbyLoading = true;
		String town = PrefsHelper.getString(NextApplication.appContext,"userinfo", "location");
		// A missing location, or one without a comma, only shows a warning toast; the request
		// still goes out.
		if(TextUtils.isEmpty(town) || !town.contains(",")){
			ToastHelper.show(getActivity(), getResources().getString(R.string.location_notify));
		}
		nearbyPage = page;
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("keywords", "");
		// The page number travels as a string, so 2 becomes "2".
		params.put("page",page+"");
		JSONObject jsonParams = serverApi.buildParams("group", "index", NextApplication.currentUser.getToken(), params);
		serverApi.request(jsonParams, new NearbyGroupListCallback(this));
	}



	/**
	 * Parses each element of array into a new GroupVo and appends it to searchGroups or
	 * nearbyGroups. A null array adds nothing, and entries already in a list are never removed
	 * here.
	 */
	void appendGroups(JSONArray array, boolean isSearch) {
		if(array!=null){
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.optJSONObject(i);
				GroupVo group = new GroupVo();
				group.fromJson(obj);
				if(isSearch) {
					searchGroups.add(group);
				}else{
					nearbyGroups.add(group);
				}
			}
		}
	}
	
	/**
	 * Same request as loadNearbyPage, but with the search field's text as keywords and with its
	 * own flag and page counter, so a text search and a nearby load can be in flight together.
	 */
	void loadSearchPage(int page) {
		if( searchLoading  || getActivity()==null)return;
		searchLoading = true;
		String town = PrefsHelper.getString(NextApplication.appContext,"userinfo", "location");
		if(TextUtils.isEmpty(town) || !town.contains(",")){
			ToastHelper.show(getActivity(), getResources().getString(R.string.location_notify));
		}
		searchPage = page;
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("keywords", searchEdit.getText().toString());
		params.put("page",page+"");
		JSONObject jsonParams = serverApi.buildParams("group", "index", NextApplication.currentUser.getToken(), params);
		serverApi.request(jsonParams, new NearbyGroupSecondListCallback(this));
	}



	int nearbyRefreshPage = 1;
	int nearbyPage = 1;
	int tagPage = 1;
	int searchPage = 1;
	private int tagWidth = 0;
	private int tagHeight = 0;
	/**
	 * Lays tags out in rows of five fixed-size buttons, using the sizes computed in onCreate,
	 * which must run first. Each button carries its overall index as its tag and gets a
	 * NearbyGroupTabClickListener. For example, 7 tags give 2 rows and 10 buttons, the last 3 of
	 * them invisible placeholders.
	 */
	public void addTagButtons(String[] tags, LinearLayout container) {
		if(tags==null || tags.length==0)return;
		int btnWidth = tagWidth ;
		int btnHeight = tagHeight ;
		int maxNum = 5;
		// Ceiling division: 10 tags give 2 rows, and 11 tags give 3.
		int lines = tags.length % maxNum==0 ? tags.length/maxNum : tags.length/maxNum+1;
		int count = 0;
		for(int i=0;i<lines;i++) {
			LinearLayout lineLayout = new LinearLayout(getActivity());
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.setMargins(0, 20, 10, 0);
			llp.gravity = Gravity.CENTER_VERTICAL;
			lineLayout.setLayoutParams(llp);
			// count keeps running across rows, so in the second row j = 0 is tag index 5.
			for(int j= 0; j<maxNum; j++, count++) {
				String tag = null;
				boolean empty =false;
				if(count < tags.length) {
					tag = tags[count];
				}else{
					empty = true;
				}
				final Button btn= new Button(getActivity());
				btn.setTextSize(AppUtils.spToPx(getActivity(), 6.0F));
				btn.setPadding(-5,0,-5,-5);
				btn.setBackgroundResource(R.drawable.tag_cb_selector);

				btn.setTag(count);
				if(!empty){
					btn.setGravity(Gravity.CENTER);
					btn.setTextColor(getResources().getColor(R.color.gray_subtitlle));
					btn.setText(tag);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnWidth, btnHeight);
				// Every button except the first in a row gets a 15 px left margin.
				if(j !=0){
					lp.setMargins(15, 0, 0, 0);
				}
				lp.gravity = Gravity.CENTER;
				btn.setLayoutParams(lp);
				btn.setOnClickListener(new NearbyGroupTabClickListener(this, btn));
				lineLayout.addView(btn);
				// INVISIBLE rather than GONE keeps the placeholder's width, so the buttons in a
				// short last row line up with those in full rows.
				if(empty){
					btn.setVisibility(View.INVISIBLE);
				}
			}
			container.addView(lineLayout);
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The right tab shows the nearby list and enables its pull-to-refresh. The other tab shows
		// the search panel and disables pull-to-refresh on the hidden nearby list.
		if(checkedId == R.id.app_tab_right_btn) {
			refreshLayout.setVisibility(View.VISIBLE);
			refreshLayout.setEnabled(true);
			refreshListView.setVisibility(View.VISIBLE);
			searchContainer.setVisibility(View.GONE);
		}else{
			searchContainer.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			refreshLayout.setEnabled(false);
			refreshListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard before finishing the activity so it does not stay open over the
		// previous screen.
		case R.id.app_back:
			AppUtils.hideKeyboard(getActivity());
			getActivity().finish();
			break;
		case R.id.app_btn_right:
			startActivity(new Intent(getActivity(), GroupAddressSelected.class));
			AppUtils.applyTransition(getActivity(), false);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tag size is derived from the screen width, five buttons per row, minus 30 px each. For
		// example, 1080 px gives a width of 186 px and a height of 186/3 + 10 = 72 px.
		tagWidth = getResources().getDisplayMetrics().widthPixels/5-30;
		tagHeight = tagWidth/3+10;
		getArguments();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nearby_group, container,false);
		return rootView;
	}
	private View rootView = null;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The search key, or Enter reported as IME_NULL, runs LoadRefreshTask 500 ms later, but
		// only when a key event comes with it. false is returned in every case, so the event is
		// never marked as consumed.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
			if(event != null ) {
				new Handler().postDelayed(new LoadRefreshTask(this), 500);
				return false;
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only the nearby list uses this handler, so position indexes nearbyAdapter; the search
		// list uses NearbyGroupItemClickListener instead.
		if(getActivity() ==null) return;
		Intent intent = new Intent(getActivity(), GroupDetailUI.class);
		intent.putExtra("gid", nearbyAdapter.getGroup(position).getGid());
		startActivity(intent);
		AppUtils.applyTransition(getActivity(),false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tabGroup = (RadioGroup)view.findViewById(R.id.app_tab_center);
		rightTab = (RadioButton) view.findViewById(R.id.app_tab_right_btn);
		leftTab = (RadioButton) view.findViewById(R.id.app_tab_left_btn);
		tabGroup.setOnCheckedChangeListener(this);
		view.findViewById(R.id.app_back).setOnClickListener(this);
		createButton = (TextView) view.findViewById(R.id.app_btn_right);
		createButton.setVisibility(View.VISIBLE);
		createButton.setText(getResources().getString(R.string.create));
		createButton.setOnClickListener(this);
		tagContainer = (LinearLayout) view.findViewById(R.id.tagContainer);
		searchContainer = (LinearLayout) view.findViewById(R.id.searchContainer);
		workContainer = (LinearLayout) view.findViewById(R.id.workContainer);
		lifeContainer = (LinearLayout) view.findViewById(R.id.lifeContainer);
		sportContainer = (LinearLayout) view.findViewById(R.id.sportContainer);
		funContainer = (LinearLayout) view.findViewById(R.id.funContainer);
		searchListView = (LoadMoreListView) view.findViewById(R.id.searchListView);
		refreshListView = (LoadMoreListView) view.findViewById(R.id.refreshListView);
		searchLayout = (SwipeRefreshLayout) view.findViewById(R.id.searchSwipe);
		//最外层的下拉刷新
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setColorScheme(R.color.app_title_bg);
		searchLayout.setColorScheme(R.color.app_title_bg);
		searchEdit = (EditText)view.findViewById(R.id.include_friends_search_content);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(this);
		// Touches on the tag panel go to HideKeyboardTouchListener.
		tagContainer.setOnTouchListener(new HideKeyboardTouchListener(this));
		// Load-more on refreshListView goes to NearbyGroupLoadMoreListener, and the pull gesture
		// on refreshLayout goes to NearbyGroupRefreshListener.
		refreshListView.setOnRefreshListener(new NearbyGroupLoadMoreListener(this));
		refreshLayout.setOnRefreshListener(new NearbyGroupRefreshListener(this));
		tabGroup.setVisibility(View.VISIBLE);

		rightTab.setText(getString(R.string.nearby_group));
		leftTab.setText(getString(R.string.tag_search));

		String[] workTags =  getResources().getStringArray(R.array.work_tag);
		String[] lifeTags =  getResources().getStringArray(R.array.life_tag);
		String[] sportTags =  getResources().getStringArray(R.array.sport_tag);
		String[] funTags =  getResources().getStringArray(R.array.fun_tag);

		// These calls depend on tagWidth and tagHeight, which were set in onCreate.
		addTagButtons(workTags, workContainer);
		addTagButtons(lifeTags, lifeContainer);
		addTagButtons(sportTags, sportContainer);
		addTagButtons(funTags, funContainer);
		serverApi = NetRequest.getInstance();
		
		// The lists and adapters are created before the cached groups are appended below.
		nearbyGroups = new ArrayList();
		searchGroups = new ArrayList();
		nearbyAdapter = new NearbyGroupAdapter(getActivity(),nearbyGroups);
		searchAdapter = new NearbyGroupAdapter(getActivity(), searchGroups);
		refreshListView.setAdapter(nearbyAdapter);
		searchListView.setAdapter(searchAdapter);

		refreshListView.setOnItemClickListener(this);
		searchListView.setOnItemClickListener(new NearbyGroupItemClickListener(this));
		// A cached nearby response is shown straight away, and its "data" array is parsed like a
		// live page. A cache that is not valid JSON only logs the exception.
		String cache = AppUtils.readJsonCache("nearby-group-index.json");
		if(!TextUtils.isEmpty(cache)){
			try {
				JSONObject d = new JSONObject(cache);
				JSONArray list = d.optJSONArray("data");
				appendGroups(list, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// new Handler() binds to the thread running onViewCreated, so NearbyGroupAutoRefresher
		// runs on that thread after 500 ms.
		new Handler().postDelayed(new NearbyGroupAutoRefresher(this), 500);
	}


	boolean ready;
}
