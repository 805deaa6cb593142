/*
 * Shows a paged list of people around the roaming location, filtered by a gender code that starts
 * from a saved preference. loadPeople sends the page, gender and user id through NetRequest with
 * this fragment as callback. onSuccess parses each entry with UserInfo2.parse and either replaces
 * or extends items, and both callbacks clear the loading flag. Refresh and load-more keep the
 * current gender, an optional address header shifts list positions by one, and a tap opens the
 * friend screen with the roam location.
 */
package com.lorbevex.nextapp.roam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.NearbyPeopleAdapter2;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RomaPeopleListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		LoadMoreListener, ResponseCallback {
	SwipeRefreshLayout refreshLayout;
	private NetRequest dataManager;
	private List items;
	private LoadMoreListView listView = null;
	private boolean loading = false;
	private PopupWindow filterPopup = null;
	private View rootView;
	private NearbyPeopleAdapter2 adapter = null;
	int currentPage = 1;
	private int requestedPage = 1;
	private boolean hasMore = true;
	private boolean refreshing = false;
	private double lat;
	private double lon;
	private String address;
	String[] sexFilterNames;
	String currentFilterText;
	/**
	 * Gender codes sent to the server. A saved code is also used as the index into sexFilterNames,
	 * so "1" shows entry 1.
	 */
	private final String genderAll = "0";
	private final String genderMale = "1";
	private final String genderFemale = "2";
	/**
	 * Sent with every request; RoamUI reads the matching label through getSexFilter.
	 */
	String currentGender = genderAll;

	public void onRefresh() {
		// Refresh keeps the active gender filter and restarts at page 1.
		loadPeople(1, currentGender);
	}

	final void loadPeople(int page, String gender) {
		// Ignored while a request is pending; onSuccess and onError clear the flag.
		if (!loading) {
			loading = true;
			// Committed to currentPage only on success, so a failed load-more asks for the same
			// page again.
			requestedPage = page;

			Map params = new HashMap();
			params.put("isroam", "1");
			params.put("page", new StringBuilder(String.valueOf(page))
					.toString());
			params.put("gender",
					new StringBuilder(String.valueOf(gender)).toString());
			params.put("uid",
					new StringBuilder(String
							.valueOf(NextApplication.currentUser.getUid()))
									.toString());
			// Asks the friend userlist endpoint for results at the coordinates from the arguments.
			JSONObject json = dataManager
					.buildLocatedParams("friend", "userlist",
							NextApplication.currentUser.getToken(), params, lat, lon);
			dataManager.request(json, this);
		}
	}

	private void bindViews() {
		rootView.findViewById(R.id.app_title_rela).setVisibility(View.GONE);
		listView = (LoadMoreListView) rootView
				.findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
	}

	private void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);

		sexFilterNames = getResources().getStringArray(R.array.sex_filter_nearby);
		String savedGender = PrefsHelper.getString(getActivity(), "userinfo",
				"nearby_people_filter");
		// The saved value sets both the label and the gender code: "2" picks sexFilterNames[2] and
		// sends gender 2. With nothing saved, the label is entry 0 and the code stays "0".
		if (!TextUtils.isEmpty(savedGender)) {
			int index = Integer.parseInt(savedGender);
			currentFilterText = sexFilterNames[index];
			currentGender = savedGender;
		} else {
			currentFilterText = sexFilterNames[0];
		}

		items = new ArrayList();
		Handler h = new Handler();
		// Runs on this thread's looper after initData returns, by which time dataManager, the
		// adapter and the coordinates are set.
		h.postDelayed(new RomaPeopleRefreshTask(this), 500L);
		dataManager = NetRequest.getInstance();

		adapter = new NearbyPeopleAdapter2(getActivity(), items);

		Bundle b = getArguments();
		lat = b.getDouble("lat");
		lon = b.getDouble("lon");
		address = b.getString("address");
		// Only an address adds the header, and onItemClick then offsets positions by one.
		if (address != null) {
			View head = View.inflate(getActivity(), R.layout.roam_head_layout,
					null);
			TextView title = (TextView) head
					.findViewById(R.id.roma_header_title);
			title.setText("当前漫游位置: " + getArguments().getString("address"));
			listView.addHeaderView(head);
			head.setOnClickListener(new RomaPeopleBackListener(this));
		}

		listView.setAdapter(adapter);
	}

	private void setListeners() {
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	public void onError(com.android.volley.VolleyError error, int tag, String keys) {
		loading = false;
		refreshLayout.setRefreshing(false);
		// Network errors are only logged; otherwise the keys string appears as a toast.
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(getActivity(), keys);
		}
	}

	public void onSuccess(JSONObject json) {
		currentPage = requestedPage;
		// Page 1 is a refresh, so existing entries are dropped first.
		if (currentPage == 1) {
			items.clear();
		}
		UserInfo2 userInfo;
		JSONObject tempJson;
		JSONArray array = json.optJSONArray("data");
		// With no data array, page 1 shows the cleared list.
		if (array != null) {
			for (int i = 0, size = array.length(); i < size; ++i) {
				tempJson = array.optJSONObject(i);
				userInfo = new UserInfo2().parse(tempJson);
				items.add(userInfo);
			}
		}
		adapter.setItems(items);
		loading = false;
		refreshLayout.setRefreshing(false);
		// Ten or more entries set the list's loading flag true; fewer, or no array, set it false,
		// e.g. 4 entries on page 2 pass false.
		if ((array != null) && (array.length() >= 10)) {
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
	}

	public String getSexFilter() {
		return currentFilterText;
	}

	public void showFilterDialog() {
		MyDialogFragment mdf = new MyDialogFragment(3, null,
				R.array.filter_sex_array);
		// The chosen option is handled by a PeopleFilterListener that holds this fragment; the
		// dialog lists the filter_sex_array entries.
		mdf.setListener(new PeopleFilterListener(this));
		mdf.show(getFragmentManager(), "mdf");
	}

	public void onRequestStart() {
	}

	public void onLoadMore() {
		// Requests the page after the last successful one, with the same gender.
		loadPeople(currentPage + 1, currentGender);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nearby_people, container, false);
		bindViews();
		setListeners();
		initData();
		return rootView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserInfo2 userInfo = null;
		// The address header takes the first list position
		if (address != null) {
			// With the header in place, position 1 maps to items index 0.
			userInfo = (UserInfo2) items.get(position - 1);
		} else {
			userInfo = (UserInfo2) items.get(position);
		}
		if (userInfo != null) {
			Intent intent = new Intent(getActivity(), FriendInfoUI.class);
			// Only uid, nickname, note, thumb, gender and sightml are copied into the UserInfo
			// passed to the friend screen.
			UserInfo info = new UserInfo();
			info.setUid(userInfo.getUid());
			info.setNickname(userInfo.getNickname());
			info.setNote(userInfo.getNote());
			info.setThumb(userInfo.getThumb());
			info.setGender(userInfo.getGender());
			info.setSightml(userInfo.getSightml());
			intent.putExtra("info", info);
			// The friend screen also receives isRoam set to true and the roam coordinates.
			intent.putExtra("isRoam", true);
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			startActivity(intent);
			AppUtils.applyTransition(getActivity(), false);
		}
	}
}
