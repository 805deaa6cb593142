/*
 * Fragment that shows the user's contacts as a ListView with five fixed header rows (search, new
 * friends, groups, discussions, sort), then the friend rows from friendList, then a footer showing
 * a contact count. onResume starts background threads that load contacts and an unread count.
 * Pull-to-refresh asks the server for friend groups, with this fragment as the callback, and
 * onSuccess hands the JSON reply to a background thread. Tapping the search header switches the
 * title bar into a search box with animations, and hideSearch reverses this. A long press on a
 * friend opens a dialog that can lead to a delete request.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InviteContactAdapter;
import com.lorbevex.nextapp.adapter.CityAdapter;
import com.lorbevex.nextapp.model.LocatedUser;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.contact.AddFriendsUI;
import com.lorbevex.nextapp.ui.contact.ContactGroupManagerUI;
import com.lorbevex.nextapp.ui.contact.DiscussGroupListUI;
import com.lorbevex.nextapp.ui.contact.RecommentContactListUI;
import com.lorbevex.nextapp.ui.group.GroupListUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainContactFragmentUI extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ResponseCallback {
    private View rootView;
    /**
     * Set in onCreate and cleared in onActivityCreated, so for a newly created fragment both
     * onCreateView and onActivityCreated see it as true.
     */
    private boolean firstCreate;
    private ImageView backButton;
    private TextView titleView;
    RelativeLayout titleLayout;
    private ImageView addFriendButton;
    ListView contactListView;
    SwipeRefreshLayout refreshLayout;
    CityAdapter contactAdapter;
    TextView contactCountView;
    InviteContactAdapter searchResultAdapter;
    LinearLayout searchBgLayout;
    private ListView searchListView;
    FrameLayout searchListBgLayout;
    EditText searchEditText;
    LinearLayout searchContentBgLayout;
    private TextView searchCancelView;
    /**
     * Title bar height, captured in showSearch before the slide-out animation starts.
     */
    int titleHeight;
    private TextView emptyView;

    /**
     * Guards showSearch against re-entry and is reset by hideSearch.
     */
    boolean searching = false;

    private boolean searchMode = false;
    private ContactRefreshReceiver contactRefreshReceiver;

    Object searchLock = new Object();
    FilterContactsTask friendLoader = null;
    boolean loadingFlag = false;

    TextView searchTextView;

    private ImageView newIconView = null;

    /**
     * Backs the contact adapter directly, so index i here is list row i + 5 because of the five
     * header views.
     */
    List friendGroups = new ArrayList();
    List friendList = new ArrayList();

    Object friendsLock = new Object();
    List searchResults = new ArrayList();

    int lastSearchCount;
    int groupCount;
    int selectedPosition;

    /**
     * The search hint text lives in the list's search header, while the edit box, cancel button
     * and result list belong to the fragment layout. The result list shows emptyView automatically
     * when its adapter has no rows.
     */
    private void initSearchViews(View headerView) {
        searchBgLayout = (LinearLayout) rootView
                .findViewById(R.id.contact_search_bg);
        searchBgLayout.setOnClickListener(this);
        searchListBgLayout = (FrameLayout) rootView
                .findViewById(R.id.contact_search_list_bg);
        searchListView = (ListView) rootView.findViewById(R.id.contact_search_lv);
        searchListView.setOnItemClickListener(new MainContactItemClickListener(this));
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        searchListView.setEmptyView(emptyView);
        searchTextView = (TextView) headerView.findViewById(R.id.include_friends_search_text);
        searchEditText = (EditText) rootView.findViewById(R.id.include_friends_search_content);
        searchContentBgLayout = (LinearLayout) rootView.findViewById(R.id.include_friends_search_content_bg);
        searchCancelView = (TextView) rootView.findViewById(R.id.include_friends_search_cancel);
        searchEditText.addTextChangedListener(new MainContactSearchWatcher(this));
        searchCancelView.setOnClickListener(new MainContactClickListener(this));
    }

    TextView newFriendUnreadView;

    /**
     * Runs once per inflated root view. Headers are added before setAdapter, and their order fixes
     * the row positions that onItemClick and onItemLongClick depend on: search 0, new friends 1,
     * groups 2, discussion 3, sort 4.
     */
    private void initContactViews() {
        backButton = (ImageView) rootView.findViewById(R.id.app_back);
        titleView = (TextView) rootView.findViewById(R.id.app_title);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.app_title_rela);
        contactListView = (ListView) rootView.findViewById(R.id.contact_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.app_title_bg);
        View searchHeaderView = View.inflate(getActivity(), R.layout.include_friends_header_search, null);
        View newFriendHeaderView = View.inflate(getActivity(), R.layout.include_friends_header_new_friends, null);
        View groupHeaderView = View.inflate(getActivity(), R.layout.include_friends_header_group, null);
        View discussHeaderView = View.inflate(getActivity(), R.layout.include_friends_header_discuss, null);
        View sortHeaderView = View.inflate(getActivity(), R.layout.include_friends_header_sort, null);
        newIconView = (ImageView) groupHeaderView.findViewById(R.id.newIcon);
        // The "new" badge on the groups header stays visible until the groups row is tapped once,
        // which persists the flag.
        if (!PrefsHelper.getBooleanDefaultFalse(getActivity(), "userinfo", "main_contact_first_click")) {
            newIconView.setVisibility(View.VISIBLE);
        }
        newFriendUnreadView = (TextView) newFriendHeaderView.findViewById(R.id.item_unread);
        initSearchViews(searchHeaderView);
        contactListView.addHeaderView(searchHeaderView);
        contactListView.addHeaderView(newFriendHeaderView);
        contactListView.addHeaderView(groupHeaderView);
        contactListView.addHeaderView(discussHeaderView);
        contactListView.addHeaderView(sortHeaderView);
        View footerView = View.inflate(getActivity(), R.layout.include_friends_footer, null);
        contactCountView = (TextView) footerView.findViewById(R.id.include_contact_num);
        contactListView.addFooterView(footerView);
        // Starts at 0 until contacts are loaded.
        contactCountView.setText(getString(R.string.contact_num, 0));
        contactAdapter = new CityAdapter(getActivity(), R.layout.contact_child_item,
                friendList, false);
        contactAdapter.setShowAddress(true);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(this);
        contactListView.setOnItemLongClickListener(this);
        addFriendButton = (ImageView) rootView.findViewById(R.id.detail_set);
        addFriendButton.setImageResource(R.drawable.jiahaoyou);
        addFriendButton.setVisibility(View.VISIBLE);
        //初始化广播接收器
        contactRefreshReceiver = new ContactRefreshReceiver(this);
        // The receiver listens for a contact-refresh action and a friend-recommendation action on
        // the local broadcast bus, and onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter(
                "com.lorbevex.nextapp.contact.refresh");
        intentFilter
                .addAction("com.lorbevex.nextapp.service.xmppservice.friendrecomment");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contactRefreshReceiver, intentFilter);
    }

    /**
     * Clearing the text first also fires the search text watcher. The title layout is made visible
     * again before the collapse animation is started on it.
     */
    final void hideSearch() {
        searchEditText.setText("");
        searchMode = false;
        searchBgLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        searchContentBgLayout.setVisibility(View.GONE);
        searchTextView.setVisibility(View.VISIBLE);
        Animation animation = new CollapseAnimation(this);
        animation.setDuration(300);
        animation.setAnimationListener(new HideInputAnimationListener(this));
        titleLayout.startAnimation(animation);
    }

    private void showSearch() {
        // The guard makes repeated taps on the search row while already in search mode do nothing.
        if (!searchMode) {
            searchMode = true;
            searchListBgLayout.setVisibility(View.GONE);
            // Measured here, while the title still has its laid-out height, before the animation
            // changes it.
            titleHeight = titleLayout.getMeasuredHeight();
            Animation animation = new SlideOutAnimation(this);
            animation.setDuration(300);
            animation.setAnimationListener(new ShowInputAnimationListener(this));
            titleLayout.startAnimation(animation);
            // A new adapter is built on each entry into search mode, always over the same shared
            // searchResults list.
            searchResultAdapter = new InviteContactAdapter(searchResults, getActivity(), false);
            searchResultAdapter.setShowAddress(true);
            searchListView.setAdapter(searchResultAdapter);
        }
    }

    /**
     * Sends a friend/delete_friend request. The params are the friend's uid as fuid, the current
     * user's uid, and the screen resolution, signed with the current token. The reply goes to
     * DeleteFriendCallback, which receives the friend's uid. The position argument is not used in
     * the request.
     */
    final void deleteFriend(String uid, int position) {
        Map map = new HashMap();
        map.put("fuid", uid);
        map.put("uid", NextApplication.currentUser.getUid());
        map.put("resolution", AppUtils.getResolution(getActivity()));
        JSONObject params = NetRequest.getInstance().buildParams("friend", "delete_friend", NextApplication.currentUser.getToken(), map);
        NetRequest.getInstance().request(params, new DeleteFriendCallback(this, uid));
    }

    /**
     * Shows a list dialog built from R.array.delete_friend_array. ItemClickCallback receives the
     * friend's uid and their index in friendList.
     */
    private void showDeleteFriendDialog(final String userName, String uid, final int index) {
        MyDialogFragment dialog = new MyDialogFragment(
                3, null, R.array.delete_friend_array);
        dialog.setListener(new ItemClickCallback(this, uid, index));
        dialog.show(getFragmentManager(), "mdf");
    }

    /**
     * Does nothing when no user is logged in. Otherwise it requests friend/friend_group, and the
     * response comes back to onSuccess or onError below.
     */
    final void loadFriendGroups() {
        if (NextApplication.currentUser != null) {
            Map m = new HashMap();
            m.put("uid", NextApplication.currentUser.getUid());
            JSONObject params = NetRequest.getInstance().buildParams(
                    "friend", "friend_group", NextApplication.currentUser.getToken(), m);
            NetRequest.getInstance().request(params, this);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String content) {
        // The refresh spinner is stopped on every error. The content text is shown as a toast only
        // when no VolleyError object is passed.
        refreshLayout.setRefreshing(false);
        if (error == null) {
            showToast(content);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Parsing happens off the main thread, so this callback returns right away.
        Thread persistThread = new ParseContactsThread(this, data);
        persistThread.start();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only when the root view was just inflated does this bind the title text and add-friend
        // click handler and hide the back arrow. Clearing the flag afterwards lets later view
        // recreations reuse the cached rootView.
        if (firstCreate) {
            titleView.setText(R.string.title_contact);
            addFriendButton.setOnClickListener(this);
            backButton.setVisibility(View.GONE);
            firstCreate = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_set:
                // Clears the shared DatingUtils user and state before opening the add-friends
                // screen.
                DatingUtils.getInstance().setUser((UserInfo2) null);
                DatingUtils.getInstance().reset();
                startActivity(new Intent(getActivity(), AddFriendsUI.class));
                AppUtils.applyTransition(getActivity(), false);
                break;
            // Tapping the dimmed search background leaves search mode.
            case R.id.contact_search_bg:
                hideSearch();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the cached rootView is reused, it is first detached from its old parent, because
        // Android refuses to add a view that already has a parent.
        if (firstCreate || rootView == null) {
            rootView = inflater.inflate(R.layout.main_contact_layout, container, false);
            initContactViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initContactViews.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contactRefreshReceiver);
        super.onDestroy();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // the first five rows are the header views, friends follow them
        if (position <= friendList.size() + 4) {
            // Example with 3 friends: rows 5–7 are friends, and the footer is row 8. 8 ≤ 3 + 4 is
            // false, so footer taps are ignored.
            if (position == 0) {
                showSearch();
            } else if (position == 1) {
                startActivity(new Intent(getActivity(), RecommentContactListUI.class));
                AppUtils.applyTransition(getActivity(), false);
            } else if (position == 2) {
                PrefsHelper.putBoolean(getActivity(), "userinfo", "main_contact_first_click", true);
                newIconView.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), GroupListUI.class));
                AppUtils.applyTransition(getActivity(), false);
            } else if (position == 3) {
                startActivity(new Intent(getActivity(), DiscussGroupListUI.class));
                AppUtils.applyTransition(getActivity(), false);
            } else if (position == 4) {
                startActivity(new Intent(getActivity(), ContactGroupManagerUI.class));
                AppUtils.applyTransition(getActivity(), false);
            } else {
                // Marks the user with source type 1 before opening their profile.
                LocatedUser user = (LocatedUser) friendList.get(position - 5);
                user.setSourceType(1);
                AppUtils.openUserInfo(getActivity(), user, false);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Only friend rows qualify. With 3 friends, that means positions 5–7, so headers and the
        // footer get no dialog.
        if (position >= 5 && position < friendList.size() + 5) {
            LocatedUser user = (LocatedUser) friendList.get(position - 5);
            showDeleteFriendDialog(user.getNickname(), user.getUid(), position - 5);
        }
        // The long press is always consumed, even on header or footer rows, so it never also
        // triggers an item click.
        return true;
    }

    @Override
    public void onRefresh() {
        loadFriendGroups();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Contacts and unread counts are reloaded on each resume, on separate threads.
        Thread loadContactsThread = new LoadContactsThread(this);
        loadContactsThread.start();
        LoadUnreadCountThread loadUnreadCountThread = new LoadUnreadCountThread(this);
        loadUnreadCountThread.start();
        // FaceIcons.isDebug works as a one-shot trigger: when it is set, one server refresh runs
        // and the flag is cleared, so later resumes skip the refresh.
        if (FaceIcons.isDebug) {
            loadFriendGroups();
            FaceIcons.isDebug = false;
        }

    }

}
