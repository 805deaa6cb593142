/*
 * Shows a group's activities in two tabs, each a LoadMoreListView inside a SwipeRefreshLayout with
 * its own adapter, backing list, page number and loading flag. onCreate reads the group id from
 * the arguments and registers a local broadcast receiver. onViewCreated binds the views and
 * attaches the refresh and load-more listeners, and onStart builds fresh lists and adapters and
 * schedules two delayed runnables. The two load methods send paged requests through NetRequest
 * with callbacks that are handed this fragment, and addActivities appends parsed results to the
 * list chosen by its flag. Switching tabs leaves only the selected list and its swipe container
 * visible.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GroupActivityAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.model.ActivitySummary;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.group.CreateGroupActivityUI;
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
import org.json.JSONObject;

public class GroupActivityFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private View rootView = null;
    private RadioGroup tabGroup;
    RadioButton myTabButton;
    RadioButton localTabButton;
    TextView createButton = null;
    SwipeRefreshLayout mySwipeRefresh;
    SwipeRefreshLayout localSwipeRefresh;
    LoadMoreListView myListView;
    LoadMoreListView localListView;
    TextView myEmptyView;
    TextView localEmptyView;
    int refreshPage = 1;
    /**
     * Page most recently requested by loadLocalActivities; myPage plays the same role for
     * loadMyActivities.
     */
    int localPage = 1;
    int loadMorePage = 1;
    int myPage = 1;
    GroupActivityAdapter myAdapter;
    GroupActivityAdapter localAdapter;
    /**
     * Backing lists of localAdapter and myAdapter, both null until onStart, so addActivities and
     * onCheckedChanged rely on onStart having run.
     */
    List myActivities;
    List localActivities;
    private NetRequest apiClient;
    /**
     * Set true by the matching load method, which returns early while its flag is true, so each
     * tab has at most one request started until the flag is cleared.
     */
    boolean myLoading;
    boolean localLoading;
    /**
     * Taken from the "gid" argument and sent with every request and create intent; it stays null
     * when the fragment has no arguments.
     */
    private String groupId = null;
    private RelativeLayout rootLayout = null;

    public static GroupActivityFragment newInstance(Bundle args) {
        GroupActivityFragment f = new GroupActivityFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    /**
     * Registered in onCreate for the create_group_activity_action local broadcast and unregistered
     * in onDestroy; it is constructed with this fragment.
     */
    BroadcastReceiver createActivityReceiver = new GroupActivityRefreshReceiver(
            this);

    /**
     * Requests one page of the activity_list action for this group and hands the response to a
     * GroupActivityAlternateListCallback. It does nothing if a local load is already running or
     * the fragment is detached. A stored location that is empty or has no comma only triggers a
     * toast, and the request is still sent.
     */
    void loadLocalActivities(int page) {
        if (localLoading || getActivity() == null)
            return;

        localLoading = true;
        String location = PrefsHelper.getString(NextApplication.appContext,
                "userinfo", "location");
        if (TextUtils.isEmpty(location) || !location.contains(",")) {
            ToastHelper.show(getActivity(), getResources().getString(R.string.location_notify));
        }
        localPage = page;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", NextApplication.currentUser.getUid());
        paramsMap.put("gid", groupId);
        paramsMap.put("page", page + "");
        JSONObject requestJson = apiClient.buildParams("group_activity", "activity_list",
                NextApplication.currentUser.getToken(), paramsMap);
        apiClient.request(requestJson, new GroupActivityAlternateListCallback(this));
    }

    /**
     * Parses each element of data into an ActivitySummary and appends it in array order; true
     * selects myActivities and false selects localActivities. A null array adds nothing, and the
     * target list must already exist, which onStart ensures.
     */
    final void addActivities(JSONArray data, boolean isGroupActivity) {
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonBean = data.optJSONObject(i);
                ActivitySummary obj = new ActivitySummary();
                obj.parse(jsonBean);
                if (isGroupActivity) {
                    myActivities.add(obj);
                } else {
                    localActivities.add(obj);
                }
            }
        }
    }

    /**
     * Same flow as loadLocalActivities, but it sends the my_activity_list action, is guarded by
     * myLoading, records myPage and passes the response to a GroupActivityListCallback.
     */
    void loadMyActivities(int page) {
        if (myLoading || getActivity() == null)
            return;

        myLoading = true;
        String location = PrefsHelper.getString(NextApplication.appContext,
                "userinfo", "location");
        if (TextUtils.isEmpty(location) || !location.contains(",")) {
            ToastHelper.show(getActivity(), getResources().getString(R.string.location_notify));
        }
        myPage = page;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", NextApplication.currentUser.getUid());
        paramsMap.put("page", page + "");
        paramsMap.put("gid", groupId);
        JSONObject requestJson = apiClient.buildParams("group_activity", "my_activity_list",
                NextApplication.currentUser.getToken(), paramsMap);
        apiClient.request(requestJson, new GroupActivityListCallback(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both spinners are stopped, and every list, swipe container and empty view is hidden,
        // before either branch runs, so only the branch below decides what becomes visible.
        rootLayout.invalidate();
        mySwipeRefresh.setRefreshing(false);
        localSwipeRefresh.setRefreshing(false);
        myListView.setVisibility(View.GONE);
        mySwipeRefresh.setVisibility(View.GONE);
        localListView.setVisibility(View.GONE);
        localSwipeRefresh.setVisibility(View.GONE);
        myEmptyView.setVisibility(View.GONE);
        localEmptyView.setVisibility(View.GONE);
        // The right tab button is localTabButton (see onViewCreated); any other checked id,
        // including the left button, shows the my-activities side.
        if (checkedId == R.id.app_tab_right_btn) {
            myListView.setVisibility(View.GONE);
            localListView.setVisibility(View.VISIBLE);
            mySwipeRefresh.setVisibility(View.GONE);
            // Disabling the hidden swipe container keeps its pull gesture from triggering a
            // refresh while the other tab is shown.
            mySwipeRefresh.setEnabled(false);
            localSwipeRefresh.setVisibility(View.VISIBLE);
            localSwipeRefresh.setEnabled(true);
            // When the list has no items it is given its empty view, which AdapterView shows while
            // the adapter has no rows; otherwise the empty view stays hidden.
            if (localActivities.isEmpty()) {
                localListView.setEmptyView(localEmptyView);
                myEmptyView.setVisibility(View.GONE);
            } else {
                localEmptyView.setVisibility(View.GONE);
            }
        } else {
            localListView.setVisibility(View.GONE);
            myListView.setVisibility(View.VISIBLE);
            localSwipeRefresh.setVisibility(View.GONE);
            localSwipeRefresh.setEnabled(false);
            mySwipeRefresh.setVisibility(View.VISIBLE);
            mySwipeRefresh.setEnabled(true);
            if (myActivities.isEmpty()) {
                myListView.setEmptyView(myEmptyView);
                localEmptyView.setVisibility(View.GONE);
            } else {
                myEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Back hides the keyboard and finishes the host activity; the right title button opens
        // CreateGroupActivityUI with this group's gid.
        switch (view.getId()) {
            case R.id.app_back:
                AppUtils.hideKeyboard(getActivity());
                getActivity().finish();
                break;
            case R.id.app_btn_right:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CreateGroupActivityUI.class);
                    intent.putExtra("gid", groupId);
                    startActivity(intent);
                    AppUtils.applyTransition(getActivity(), false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("gid");
        }
        IntentFilter filter = new IntentFilter(
                "create_group_activity_action");
        // The receiver is registered here and unregistered in onDestroy, both through the host
        // activity's LocalBroadcastManager, so the registration lasts for the fragment's whole
        // lifetime.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                createActivityReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up in onViewCreated, which runs after
        // this method returns.
        rootView = inflater.inflate(R.layout.group_activity, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                createActivityReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only localListView uses this listener. The position is checked against localAdapter's
        // count, so a position beyond its rows opens nothing; otherwise the detail screen receives
        // that activity's tid.
        if (getActivity() != null && localAdapter != null
                && position < localAdapter.getCount()) {
            Intent intent = new Intent(getActivity(),
                    GroupActivityDetailUI.class);
            intent.putExtra("tid", localAdapter.getGroupActivity(position)
                    .getTid());
            startActivity(intent);
            AppUtils.applyTransition(getActivity(), false);
        }
    }

    @Override
    public void onStart() {
        // Runs after onViewCreated, so the views used here are already bound. Each call replaces
        // both lists and both adapters with empty ones and attaches them, then posts
        // GroupActivityInitialRefresh after 500 ms and GroupActivitySecondInitialRefresh after
        // 2000 ms.
        super.onStart();
        tabGroup.setVisibility(View.VISIBLE);
        localTabButton.setText(getString(R.string.local_group_activity));
        myTabButton.setText(getString(R.string.my_group_activity));

        apiClient = NetRequest.getInstance();
        localActivities = new ArrayList();
        myActivities = new ArrayList();
        localAdapter = new GroupActivityAdapter(getActivity(),
                localActivities);
        myAdapter = new GroupActivityAdapter(getActivity(), myActivities);
        localListView.setAdapter(localAdapter);
        myListView.setAdapter(myAdapter);
        localListView.setOnItemClickListener(this);
        // myListView gets its own click listener rather than this fragment's onItemClick, which
        // reads from localAdapter.
        myListView.setOnItemClickListener(new GroupActivityItemClickListener(
                this));
        new Handler().postDelayed(new GroupActivityInitialRefresh(this), 500);
        new Handler().postDelayed(
                new GroupActivitySecondInitialRefresh(this), 2000);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.app_tab_center);
        // The right tab button becomes the local tab and the left one the my tab, matching the
        // branch in onCheckedChanged.
        localTabButton = (RadioButton) rootView
                .findViewById(R.id.app_tab_right_btn);
        myTabButton = (RadioButton) rootView.findViewById(R.id.app_tab_left_btn);
        tabGroup.setOnCheckedChangeListener(this);
        rootView.findViewById(R.id.app_back).setOnClickListener(this);
        createButton = (TextView) rootView.findViewById(R.id.app_btn_right);
        createButton.setText(getResources().getString(R.string.create));
        createButton.setOnClickListener(this);
        myListView = (LoadMoreListView) rootView
                .findViewById(R.id.searchListView);
        localListView = (LoadMoreListView) rootView
                .findViewById(R.id.refreshListView);
        mySwipeRefresh = (SwipeRefreshLayout) rootView
                .findViewById(R.id.searchSwipe);
        mySwipeRefresh.setColorScheme(R.color.app_title_bg);
        localSwipeRefresh = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        localSwipeRefresh.setColorScheme(R.color.app_title_bg);
        myEmptyView = (TextView) rootView.findViewById(R.id.emptyView);
        localEmptyView = (TextView) rootView.findViewById(R.id.groupEmptyView);
        // Each list gets a load-more listener and each swipe container a refresh listener, all
        // constructed with this fragment.
        localListView.setOnRefreshListener(new GroupActivityLoadMoreListener(
                this));
        localSwipeRefresh
                .setOnRefreshListener(new GroupActivityRefreshListener(
                        this));
        myListView
                .setOnRefreshListener(new GroupActivitySecondLoadMoreListener(
                        this));
        mySwipeRefresh
                .setOnRefreshListener(new GroupActivitySecondRefreshListener(this));
    }
}
