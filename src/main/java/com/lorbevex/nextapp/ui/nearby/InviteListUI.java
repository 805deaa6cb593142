/*
 * Lists the members of a team activity, either the invited users or the applicants depending on
 * the "isInvite" extra, paged from "activity"/"invite_list" or "signup_list". Paging uses the
 * loading, requestedPage and loadedPage scheme, and userIds also collects every distinct uid seen.
 * The owner, when "hideBtn" is false, sees an invite button that opens a MyDialogFragment whose
 * choice goes to InviteChoiceListener. Users picked on the screen started for request code 0 are
 * sent as a comma-separated "destlist" to the "invite" action with an InviteLoadCallback, and
 * applicant decisions from reviewApplicant go to "actmanage" with an InviteStatusCallback.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InviteListAdapter;
import com.lorbevex.nextapp.adapter.OnInviteResponseListener;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组队活动成员列表邀请/申请页面
 */
public class InviteListUI extends BaseFragmentActivity implements
        OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListener,
        ResponseCallback {

    private NetRequest requestManager;
    /**
     * Read with getInt, unlike the string "tid" in the other lists, and sent as its decimal
     * string.
     */
    private int activityId;
    private String ownerId;
    private boolean isInvite;// true: inviteList, false: applyList
    SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    InviteListAdapter adapter;
    List list;
    private TextView inviteButton;
    Dialog dialog;
    private boolean loading = false;
    private int loadedPage = 1;
    private int requestedPage = 1;
    /**
     * Passed to the adapter together with actionListener to set whether rows offer approve or
     * reject actions.
     */
    private boolean canControl = false;
    private boolean hideButton = false; //隐藏邀请按钮
    /**
     * Collects each distinct uid from every loaded page. It is not cleared when page 1 reloads.
     */
    ArrayList userIds = null;

    @Override
    protected void initLayout() {
        setContentView(R.layout.invite_list_layout);
    }

    void loadPage(int page) {
        // Only one page request runs at a time. Calls made during a load are dropped.
        if (!loading) {
            loading = true;
            requestedPage = page;
            Map params = new HashMap();
            params.put("tid", activityId + "");
            params.put("page", page + "");
            String queryString = null;
            // The action name follows isInvite, so the same paging code serves both lists.
            if (isInvite)
                queryString = "invite_list";
            else
                queryString = "signup_list";
            JSONObject requestJson = requestManager.buildParams(
                    "activity", queryString, NextApplication
                            .currentUser.getToken(), params);
            requestManager.request(requestJson, this);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error, int status, String msg) {
        loading = false;
        refreshLayout.setRefreshing(false);
        // Passing false to setLoading on failure puts the load-more footer in its non-loading
        // state.
        listView.setLoading(false);
        if (error != null) error.printStackTrace();
        else ToastHelper.show(this, msg);
    }

    @Override
    protected void initViews() {
        inviteButton = (TextView) findViewById(R.id.invite_continue_btn);
        listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void initListeners() {
        listView.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    protected void initData() {
        refreshLayout.setColorScheme(R.color.app_title_bg);
        userIds = new ArrayList();
        activityId = getIntent().getExtras().getInt("tid");
        ownerId = getIntent().getExtras().getString("uid");
        // A missing "isInvite" extra reads as false, which selects the applicant list.
        isInvite = getIntent().getExtras().getBoolean("isInvite");
        canControl = getIntent().getExtras().getBoolean("canCtrl");
        hideButton = getIntent().getExtras().getBoolean("hideBtn");
        list = new ArrayList();
        adapter = new InviteListAdapter(this, list, isInvite);
        // actionListener is a field initializer, so it is already built by construction time and
        // is non-null here.
        adapter.setInviteListener(this.canControl, actionListener);
        listView.setAdapter(adapter);
        //发起者本人且未隐藏时显示邀请按钮
        if (ownerId.equals(NextApplication.currentUser.getUid()) && !hideButton)
            findViewById(R.id.invite_continue_bg).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.invite_continue_bg).setVisibility(View.GONE);
        requestManager = NetRequest.getInstance();
        //calculate title
        if (isInvite) {
            setTitleText(getString(R.string.title_invite_list));
        } else {
            setTitleText(getString(R.string.title_apply_list));
        }
        // The first page is requested 500 ms after setup.
        new Handler().postDelayed(new RefreshInviteListTask(this), 500);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one applied.
        loadPage(loadedPage + 1);
    }

    @Override
    public void onSuccess(JSONObject data) {
        loadedPage = requestedPage;
        if (loadedPage == 1) {
            list.clear();
        }
        JSONArray items = data.optJSONArray("data");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // Each row is parsed into a fresh UserInfo2 and appended to the list in server
                // order.
                UserInfo2 contact = new UserInfo2().parse(items.optJSONObject(i));
                list.add(contact);
                boolean flag = false;
                // A linear scan keeps userIds free of duplicates. For example, uids "7","9","7"
                // across pages leave ["7","9"].
                for (Iterator<String> iterator = userIds.iterator(); iterator.hasNext(); ) {
                    String uid = iterator.next();
                    if (uid.equals(contact.getUid())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    userIds.add(contact.getUid());
                }
            }
            // The adapter is refreshed only when a "data" array is present.
            adapter.setData(list);
        }
        loading = false;
        refreshLayout.setRefreshing(false);
        // setLoading gets true only for a page of at least 10 items. For example, 10 gives true
        // and 4 gives false.
        if (items != null && items.length() >= 10)
            listView.setLoading(true);
        else
            listView.setLoading(false);
    }

    /**
     * Sends one approve or reject decision, together with the screen resolution, for the given
     * uid. It is not gated by loading.
     */
    public void reviewApplicant(boolean approved, String uid) {
        String paramKey = approved ? "pass_list" : "reject_list";
        Map params = new HashMap();
        params.put("resolution", AppUtils.getResolution(this));
        params.put("tid", String.valueOf(activityId));
        params.put(paramKey, uid);
        JSONObject requestJson = requestManager.buildParams("activity",
                "actmanage", NextApplication.currentUser.getToken(), params);
        // The callback receives the uid and the decision so it can act on that member's row.
        requestManager.request(requestJson, new InviteStatusCallback(this, uid, approved));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker started with request code 0 that returns RESULT_OK is handled.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ArrayList<UserInfo> modelsList = (ArrayList<UserInfo>) data.getSerializableExtra("selectList");
            // This local list shadows the userIds field and holds only the newly picked uids
            // passed to InviteLoadCallback.
            ArrayList<String> userIds = new ArrayList<String>();
            if (modelsList != null && !modelsList.isEmpty()) {
                StringBuffer buffer = new StringBuffer();

                // Joins the uids with commas but adds none after the last one. For example,
                // "12","34" gives "12,34".
                for (int i = 0; i < modelsList.size(); i++) {
                    userIds.add(modelsList.get(i).getUid());
                    buffer.append(modelsList.get(i).getUid());
                    if (i != modelsList.size() - 1)
                        buffer.append(",");
                }
                if (buffer.length() != 0) {
                    Map params = new HashMap();
                    params.put("tid", activityId + "");
                    params.put("destlist", buffer.toString());
                    params.put("resolution", AppUtils.getResolution(this));
                    JSONObject requestJson = requestManager.buildParams("activity",
                            "invite", NextApplication.currentUser.getToken(), params);
                    requestManager.request(requestJson, new InviteLoadCallback(this, userIds));
                }
            }
        }
        // super is called for every result, whether handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.invite_continue_btn:
                //弹出选择框，选择邀请方式
                MyDialogFragment f = new MyDialogFragment(3, null, R.array.invite_pep_type_array);
                f.setListener(new InviteChoiceListener(this));
                f.show(getSupportFragmentManager(), "mdf");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view != null) {
            // Ignores clicks without a row view and otherwise opens that user's profile.
            AppUtils.openUserInfo(this, (UserInfo) list.get(position), false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always reloads from page 1.
        loadPage(1);
    }

    OnInviteResponseListener actionListener = new InviteResultListener(this);
}
