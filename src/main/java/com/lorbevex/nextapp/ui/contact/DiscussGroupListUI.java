package com.lorbevex.nextapp.ui.contact;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DiscussGroupAdapter;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.model.DiscussGroup;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The discussion groups the user belongs to (contact tab row 3), loaded with
 * conversation/my_groups. Pull to refresh reloads them; a tap opens the group chat. "New" picks
 * friends (SelectContactUI, multiple choice) and creates a group of them with
 * conversation/create_group; the new group's chat opens and the list reloads.
 */
public class DiscussGroupListUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    private static final int REQUEST_SELECT = 0;

    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyView;
    private TextView createButton;
    private DiscussGroupAdapter adapter;
    private final List groups = new ArrayList();
    private Dialog loadingDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.discuss_group_list_layout);
    }

    @Override
    protected void initViews() {
        createButton = (TextView) findViewById(R.id.app_btn_right);
        createButton.setText(R.string.discuss_group_create);
        createButton.setVisibility(View.VISIBLE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty);
        adapter = new DiscussGroupAdapter(this, groups);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        createButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.main_contact_discuss);
        refreshLayout.post(new DiscussGroupRefreshRunnable(this));
    }

    /** Loads the user's discussion groups from the server into the list. */
    void loadGroups() {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        JSONObject json = apiClient.buildParams("conversation", "my_groups",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new ResponseCallback() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                refreshLayout.setRefreshing(false);
                groups.clear();
                JSONArray data = response.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        DiscussGroup group = new DiscussGroup().fromJson(data.optJSONObject(i));
                        if (group != null) {
                            groups.add(group);
                        }
                    }
                }
                adapter.setGroups(groups);
                emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(VolleyError error, int errorCode, String message) {
                refreshLayout.setRefreshing(false);
                if (error != null) {
                    error.printStackTrace();
                } else {
                    showToast(message);
                }
            }
        });
    }

    void showLoading() {
        dismissLoading();
        loadingDialog = LoadingDialogs.show(this, null, null);
        loadingDialog.setCancelable(false);
    }

    void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** Opens the chat of a new group; its members ("uid___nickname#...", the creator first). */
    void onGroupCreated(String cid, List members) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(NextApplication.currentUser.getUid()).append("___")
                .append(NextApplication.currentUser.getNickname());
        StringBuilder name = new StringBuilder(NextApplication.currentUser.getNickname());
        for (Object m : members) {
            UserInfo user = (UserInfo) m;
            builder.append("#").append(user.getUid()).append("___").append(user.getNickname());
            name.append(",").append(user.getNickname());
        }
        AppUtils.openChat(this, "group-" + cid, builder.toString(), name.toString(), "1", 0,
                false, true, false, false, true);
    }

    private void createGroup(List members) {
        StringBuilder uids = new StringBuilder();
        for (Object m : members) {
            if (uids.length() > 0) {
                uids.append(",");
            }
            uids.append(((UserInfo) m).getUid());
        }
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("uids", uids.toString());
        JSONObject json = apiClient.buildParams("conversation", "create_group",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new DiscussGroupListCallback(this, members));
    }

    @Override
    public void onRefresh() {
        loadGroups();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiscussGroup group = (DiscussGroup) groups.get(position);
        StringBuilder builder = new StringBuilder();
        for (Object m : group.getMembers()) {
            UserInfo user = (UserInfo) m;
            if (builder.length() > 0) {
                builder.append("#");
            }
            builder.append(user.getUid()).append("___").append(user.getNickname());
        }
        AppUtils.openChat(this, "group-" + group.getGroupId(), builder.toString(), group.getGroupName(), "1", 0,
                false, true, false, false, true);
    }

    @Override
    public void onClick(View v) {
        if (v == createButton) {
            Intent intent = new Intent(this, SelectContactUI.class);
            intent.putExtra("isMultipleChoice", true);
            startActivityForResult(intent, REQUEST_SELECT);
            AppUtils.applyTransition(this, false);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT && resultCode == RESULT_OK && data != null) {
            ArrayList members = (ArrayList) data.getSerializableExtra("selectList");
            if (members != null && !members.isEmpty()) {
                createGroup(members);
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
