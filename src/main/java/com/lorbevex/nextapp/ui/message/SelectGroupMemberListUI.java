/*
 * Activity for picking one member of a discussion group. It first shows members from a cached JSON
 * file, then requests the current list from the API, caches the reply and shows it. The list's
 * header is a search bar. Tapping it slides the title bar away through ListMarginAnimation and
 * opens a result list fed by SearchTextWatcher and SearchMemberTask. hideSearch reverses this.
 * Picking a member sets it as the activity result under "data".
 */
package com.lorbevex.nextapp.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ContactAdapter;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.SmileyManager;
import com.lorbevex.nextapp.model.DiscussGroup;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectGroupMemberListUI extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, ResponseCallback {

	private ListView listView;
	ContactAdapter adapter;
	/**
	 * Animated by ListMarginAnimation and SearchSlideAnimation.
	 */
	RelativeLayout titleBar;
	/**
	 * Tracks whether the search panel is open, so a header tap toggles it.
	 */
	private boolean searchShown;
	ContactAdapter searchAdapter;
	private ListView searchListView;
	LinearLayout searchBackground;
	FrameLayout searchListBackground;
	EditText searchEditText;
	LinearLayout searchEditBackground;
	private TextView searchCancel;
	TextView searchHintText;
	private TextView emptyView;
	/**
	 * Shared with SearchTextWatcher, which clears it, and with searchAdapter, which displays it.
	 */
	List searchResults = new ArrayList();
	Object syncLock = new Object();
	/**
	 * The running search task; SearchTextWatcher cancels and replaces it on each new query.
	 */
	SearchMemberTask searchTask = null;
	/**
	 * Set by loadMembers from the "cid" extra, with 0 when absent; onSuccess uses it to name the
	 * cache file.
	 */
	private int groupId;

	/**
	 * Views are looked up on the activity, not on the given header view. The edit box gets a
	 * SearchTextWatcher2 here, and initListeners adds a SearchTextWatcher too.
	 */
	private void initSearchViews(View view) {

		searchBackground = (LinearLayout) findViewById(R.id.contact_search_bg);
		searchBackground.setOnClickListener(this);
		searchListBackground = (FrameLayout) findViewById(R.id.contact_search_list_bg);
		searchListView = (ListView) findViewById(R.id.contact_search_lv);
		searchListView
				.setOnItemClickListener(new MemberItemClickListener(this));
		emptyView = (TextView) findViewById(R.id.empty);
		searchListView.setEmptyView(emptyView);
		searchEditText = (EditText) findViewById(R.id.include_friends_search_content);
		searchEditBackground = (LinearLayout) findViewById(R.id.include_friends_search_content_bg);
		this.searchCancel = ((TextView) findViewById(R.id.include_friends_search_cancel));

		searchEditText.setHint(R.string.search);
		searchEditText.addTextChangedListener(new SearchTextWatcher2(this));

		searchCancel.setOnClickListener(new SearchCloseClickListener(this));
	}

	/**
	 * Expects the members under "data". The nickname and uid arrays are index-aligned, and each
	 * nickname gets one trailing space; for example, "Ann" becomes "Ann " paired with that
	 * member's uid. Nothing is shown if fromJson returns null.
	 */
	private void showMembers(JSONObject response) {
		JSONObject d = response.optJSONObject("data");
		DiscussGroup g = new DiscussGroup().fromJson(d);
		if (g != null) {
			adapter.setItems(g.getMembers());
			String[] keys = new String[g.getMembers().size()];
			String[] values = new String[g.getMembers().size()];
			for (int i = 0; i < g.getMembers().size(); i++) {
				UserInfo u = (UserInfo) g.getMembers().get(i);
				keys[i] = u.getNickname() + " ";
				values[i] = u.getUid();
			}
			SmileyManager.init(keys, values);
		}
	}

	/**
	 * The request is asynchronous; onSuccess or onError receives the reply.
	 */
	private void loadMembers() {
		groupId = getIntent().getIntExtra("cid", 0);
		Map params = new HashMap();
		params.put("cid", groupId + "");
		params.put("uid", NextApplication.currentUser.getUid());
		JSONObject request = apiClient
				.buildParams("conversation", "get_mumbers",
						NextApplication.currentUser.getToken(), params);
		apiClient.request(request, this);

	}

	/**
	 * The animation starts from the title bar's current height, and its listener receives the same
	 * height. A new searchAdapter is bound over the shared searchResults each time the panel
	 * opens.
	 */
	private void showSearch() {
		searchShown = true;
		int startHeight = titleBar.getHeight();
		Animation a = new ListMarginAnimation(this, startHeight);
		a.setDuration(300);
		a.setAnimationListener(new SearchCollapseAnimationListener(this,
				startHeight));
		titleBar.startAnimation(a);
		this.searchAdapter = new ContactAdapter(this.searchResults, this);
		this.searchListView.setAdapter(this.searchAdapter);

	}

	/**
	 * Clearing the text first fires the watchers with an empty string, which hides the result list
	 * before the panels are reset. The title bar is made visible again before SearchSlideAnimation
	 * runs.
	 */
	final void hideSearch() {
		searchEditText.setText("");
		searchShown = false;
		titleBar.setVisibility(View.VISIBLE);
		searchEditBackground.setVisibility(View.GONE);
		searchBackground.setVisibility(View.GONE);
		searchHintText.setVisibility(View.VISIBLE);
		int startHeight = titleBar.getHeight();
		Animation a = new SearchSlideAnimation(this, startHeight);
		a.setDuration(300);
		a.setAnimationListener(new SearchHideAnimationListener(this));
		titleBar.startAnimation(a);
	}

	/**
	 * Errors are ignored, so whatever the cache showed stays on screen.
	 */
	@Override
	public void onError(VolleyError error, int target, String data) {
	}

	/**
	 * Every successful reply overwrites the cache, so the next open shows the latest list before
	 * its own request returns.
	 */
	@Override
	public void onSuccess(JSONObject response) {
		// Saved under the same name initData reads. The name depends on the user id and the
		// group id.
		AppUtils.saveJsonCache(
				response,
				"conversation-get_conversation"
						+ NextApplication.currentUser.getUid() + "-" + groupId + ".json");
		showMembers(response);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_select_group_member_list);
	}

	@Override
	protected void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.app_title_linear);
		this.listView = (ListView) findViewById(R.id.listview);
		View search = View.inflate(this, R.layout.include_search_bar, null);
		searchHintText = (TextView) search
				.findViewById(R.id.include_friends_search_text);
		this.listView.addHeaderView(search);
		initSearchViews(search);
	}

	@Override
	protected void initListeners() {
		this.listView.setOnItemClickListener(this);
		this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void onRequestStart() {
	}

	/**
	 * The cache name is built from the "cid" extra directly, because groupId is set only later in
	 * loadMembers. Example: uid "42" with cid 7 reads "conversation-get_conversation42-7.json".
	 */
	@Override
	protected void initData() {
		setTitle(R.string.title_select_group_member_list);
		String data = AppUtils
				.readJsonCache("conversation-get_conversation"
						+ NextApplication.currentUser.getUid() + "-"
						+ getIntent().getIntExtra("cid", 0) + ".json");
		// Both adapters exist before showMembers, which needs adapter.
		adapter = new ContactAdapter(null, this);
		searchAdapter = new ContactAdapter(null, this);
		// An empty or missing cache skips straight to the network load; malformed JSON is logged
		// and ignored.
		if (!TextUtils.isEmpty(data)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data);
				showMembers(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		searchHintText.setHint(R.string.search);
		listView.setAdapter(adapter);
		loadMembers();
	}

	@Override
	public void onBackPressed() {
		// While the search box is visible, Back closes the search instead of leaving.
		if (searchEditBackground.getVisibility() == View.VISIBLE) {
			hideSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.contact_search_bg:
			hideSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * Position 0 is the search header added in initViews, so member rows are offset by one.
	 * Example: position 3 returns contact index 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != 0) {
			UserInfo u = this.adapter.getContact(position - 1);
			Intent intent = new Intent();
			intent.putExtra("data", u);
			setResult(RESULT_OK, intent);
			AppUtils.applyTransition(this, true);
		} else if (!searchShown)
			showSearch();
		else {
			hideSearch();
		}
	}

}
