/*
 * Searches users by nickname on the server and shows the hits in a pull-to-refresh list. A search
 * starts from the input field's editor action listener or from a swipe refresh, and the refresh
 * path calls searchNick with the current text. searchNick empties results and posts a
 * friend/search request whose ContactSearchCallback receives this activity. results is the list
 * handed to the adapter in initData, so initData must run before any search. Tapping a row opens
 * that contact's profile.
 */
package com.lorbevex.nextapp.ui.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ContactSearchAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ContactSearchNickUI extends BaseFragmentActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	private ListView listView;
	List results;
	ContactSearchAdapter adapter;
	SwipeRefreshLayout swipeRefresh;
	EditText searchInput;
	RelativeLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;

	/**
	 * synchronized only serialises clearing and sending between calls on this activity; it returns
	 * without waiting for the reply.
	 */
	synchronized void searchNick(final String nick) {
		// Old hits are dropped before the new request so they are not mixed with the new results;
		// the adapter is not notified here.
		results.clear();

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("uid", NextApplication.currentUser.getUid());
		// The nickname is sent unchanged under "username"; an empty query is not filtered out.
		data.put("username", nick);

		JSONObject jsonObject = apiClient.buildParams("friend", "search",
				NextApplication.currentUser.getToken(), data);
		apiClient.request(jsonObject, new ContactSearchCallback(this));
	}

	void showEmptyView(boolean bool) {
		if (bool) {
			emptyIcon.setImageResource(R.drawable.empty_search);
			emptyText.setText(R.string.empty_search);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.search_nick_layout);
	}

	@Override
	protected void initViews() {
		// The cast checks that the layout supplies a LoadMoreListView, though it is stored as a
		// plain ListView.
		this.listView = (LoadMoreListView) this
				.findViewById(R.id.refreshListView);
		this.swipeRefresh = (SwipeRefreshLayout) this
				.findViewById(R.id.swipe_container);
		this.searchInput = (EditText) this
				.findViewById(R.id.include_friends_search_content);
		this.emptyLayout = ((RelativeLayout) findViewById(R.id.empty_like_rela));
		emptyIcon = (ImageView) findViewById(R.id.empty_like_icon);
		emptyText = (TextView) findViewById(R.id.empty_text);
	}

	@Override
	protected void initListeners() {
		this.listView.setOnItemClickListener(this);
		this.swipeRefresh.setOnRefreshListener(this);
		this.searchInput
				.setOnEditorActionListener(new ContactSearchEditorListener(this));
	}

	@Override
	protected void initData() {
		this.setTitleText(this.getString(R.string.serach_nick));
		this.results = new ArrayList();
		this.adapter = new ContactSearchAdapter(results, this);
		this.listView.setAdapter(this.adapter);
		this.swipeRefresh.setColorScheme(R.color.app_title_bg);
	}

	@Override
	public void onBackPressed() {
		AppUtils.applyTransition(this, true);
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppUtils.openUserInfo(this, adapter.getContact(position), false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key gets the same exit transition as onBackPressed before default
			// handling.
			AppUtils.applyTransition(this, true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reruns the search with whatever text is in the field.
		searchNick(searchInput.getText().toString());
	}

}
