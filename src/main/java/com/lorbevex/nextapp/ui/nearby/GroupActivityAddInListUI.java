/*
 * Shows a paged list of users who asked to join the activity named by the "tid" extra, and lets
 * the activity's owner approve or reject each of them. initData builds the list and adapter, turns
 * on review mode only when the current user's uid equals the "uid" extra, and schedules
 * RefreshAddInListTask after 500 ms. Pages come from "activity"/"join_list" using the same
 * loading, requestedPage and loadedPage scheme: page 1 replaces the list and later pages append.
 * Review decisions go to "actmanage" with a MemberStatusCallback that carries the row position and
 * the decision.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InviteContactAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待审核界面
 */
public class GroupActivityAddInListUI extends BaseFragmentActivity implements
        OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListener, ResponseCallback {

    /**
     * The NetRequest singleton, assigned in initData.
     */
    private NetRequest requestManager;
    private String activityId;
    /**
     * The owner's uid. initData compares it with the current user to decide whether review
     * controls appear.
     */
    private String ownerId;
    SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private TextView continueButton;
    /**
     * Guards loadPage so only one list request runs at a time. onSuccess and onError clear it.
     */
    private boolean loading = false;
    InviteContactAdapter adapter = null;
    List list = null;
    /**
     * loadedPage advances to requestedPage only when a response succeeds, so load-more after a
     * failure asks for the same page again.
     */
    private int loadedPage = 1;
    private int requestedPage = 1;

    @Override
    protected void initLayout() {
        setContentView(R.layout.invite_list_layout);
    }

    void loadPage(int page) {
        // A call made while a page is loading is dropped.
        if (!loading) {
            loading = true;
            requestedPage = page;
            Map params = new HashMap();
            params.put("tid", activityId + "");
            // The current user's uid is sent along with the activity id and the page.
            params.put("uid", NextApplication.currentUser.getUid());
            params.put("page", page + "");
            JSONObject requestJson = requestManager.buildParams(
                    "activity", "join_list", NextApplication
                            .currentUser.getToken(), params);
            requestManager.request(requestJson, this);
        }
    }

    /**
     * Sends one decision for the applicant at position. For example, approved true sends
     * pass_list=<uid>, and false sends reject_list=<uid>. position must be a valid index into
     * list.
     */
    final void reviewApplicant(boolean approved, int position) {
        // Does nothing before initData has created the list.
        if (list != null) {
            String paramKey = "reject_list";
            UserInfo contact = (UserInfo) list.get(position);
            if (approved) {
                paramKey = "pass_list";
            }
            Map params = new HashMap();
            params.put("tid", String.valueOf(activityId));
            params.put(paramKey, contact.getUid());
            JSONObject requestJson = requestManager.buildParams(
                    "activity", "actmanage", NextApplication
                            .currentUser.getToken(), params);
            // Goes to the same NetRequest singleton but is not gated by loading, so it can overlap
            // a page load.
            NetRequest.getInstance().request(requestJson, new MemberStatusCallback(this, position, approved));
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int status, String msg) {
        loading = false;
        refreshLayout.setRefreshing(false);
        // Passing false to setLoading on failure puts the load-more footer in its non-loading
        // state.
        listView.setLoading(false);
        // With a VolleyError the stack trace is printed. With a null error, the message is shown
        // as a toast.
        if (error != null) error.printStackTrace();
        else ToastHelper.show(this, msg);
    }

    @Override
    protected void initViews() {
        continueButton = (TextView) findViewById(R.id.invite_continue_btn);
        // The continue button and its container (in initData) are both hidden, because this screen
        // only reviews applicants.
        continueButton.setVisibility(View.GONE);
        listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void initListeners() {
        listView.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    protected void initData() {
        refreshLayout.setColorScheme(R.color.app_title_bg);
        activityId = getIntent().getExtras().getString("tid");
        ownerId = getIntent().getExtras().getString("uid");

        list = new ArrayList();
        adapter = new InviteContactAdapter(list, this, false);
        // TextUtils.equals tolerates a null uid on either side. Only the owner gets the action
        // listener for approving or rejecting.
        if (TextUtils.equals(NextApplication.currentUser.getUid(), ownerId))
            adapter.setInviteMode(true, new GroupMemberActionListener(this));
        listView.setAdapter(adapter);
        findViewById(R.id.invite_continue_bg).setVisibility(View.GONE);
        requestManager = NetRequest.getInstance();
        setTitleText(getString(R.string.title_apply_list));
        // The first page is requested 500 ms after setup.
        new Handler().postDelayed(new RefreshAddInListTask(this), 500);
    }

    @Override
    public void onLoadMore() {
        loadPage(loadedPage + 1);
    }

    @Override
    public void onSuccess(JSONObject data) {
        loadedPage = requestedPage;
        if (loadedPage == 1) {
            list.clear();
        }
        // A missing "data" array appends nothing, but the adapter is still handed the (possibly
        // cleared) list.
        JSONArray items = data.optJSONArray("data");
        if (items != null) {
            int itemSize = items.length();
            for (int i = 0; i < itemSize; i++) {
                JSONObject joinedObject = items.optJSONObject(i);
                UserInfo userInfo = new UserInfo();
                userInfo.parse(joinedObject);
                list.add(userInfo);
            }
        }
        adapter.setContacts(list);
        loading = false;
        refreshLayout.setRefreshing(false);
        // setLoading gets true only for a page of at least 10 items. For example, 12 gives true
        // and 9 gives false.
        if (items != null && items.length() >= 10)
            listView.setLoading(true);
        else
            listView.setLoading(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Ignores clicks that arrive without a row view, and otherwise opens that user's profile.
        if (view != null) {
            AppUtils.openUserInfo(this, (UserInfo) list.get(position), false);
        }
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

}
