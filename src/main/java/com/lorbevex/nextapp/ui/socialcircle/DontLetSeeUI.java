/*
 * Shows the people returned by "social/my_visibility_list" and lets each row change two values for
 * that person, "fsee" and "rsee", through "social/my_visibility". The activity is its own
 * swipe-refresh listener, adapter listener and list-response callback. A pull calls loadList, and
 * onSuccess replaces the rows. A row change arrives at onVisibilityChanged and goes on to
 * updateMyVisibility, whose reply is handled by DontLetSeeVisibilityCallback. The items list is
 * made once in initData and refilled in place on each load.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DontLetSeeAdapter;
import com.lorbevex.nextapp.adapter.VisibilityChangeListener;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DontLetSeeUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, VisibilityChangeListener, ResponseCallback {
    private RelativeLayout titleLayout = null;
    private ListView listView = null;
    private DontLetSeeAdapter adapter = null;
    ArrayList<UserInfo> items = null;
    SwipeRefreshLayout refreshLayout;

    /**
     * Each array entry becomes one UserInfo appended to items. A null array adds nothing.
     */
    private void parseVisibilityList(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                UserInfo u = new UserInfo();
                u.parse(obj);
                this.items.add(u);
            }
        }
    }

    /**
     * The parameters come in the order reverseMode, mode, which is the opposite of
     * onVisibilityChanged, so the caller swaps them. "fsee" gets mode and "rsee" gets reverseMode.
     * Each key is added only when its value is non-empty, but the request is sent even when both
     * are empty, carrying just uid and fuid.
     */
    private void updateMyVisibility(UserInfo mUser, String reverseMode, String mode, ImageView mImageView) {
        NetRequest netRequest = NetRequest.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("fuid", mUser.getUid());
        if (!TextUtils.isEmpty(mode)) {
            params.put("fsee", mode);
        }
        if (!TextUtils.isEmpty(reverseMode)) {
            params.put("rsee", reverseMode);
        }
        // The reply callback gets mode before reverseMode, the same order as onVisibilityChanged.
        netRequest.request(netRequest.buildParams("social", "my_visibility", NextApplication.currentUser.getToken(), params), new DontLetSeeVisibilityCallback(this, mode, reverseMode, mUser, mImageView));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dontletsee_layout);
    }

    @Override
    protected void initViews() {
        this.titleLayout = (RelativeLayout) findViewById(R.id.privacyTitle);
        this.listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // initData relies on the list and refresh views found here, so it must run after this
        // method.
        this.listView.addFooterView(View.inflate(this, R.layout.privacy_bottom_description, null));
    }

    @Override
    protected void initListeners() {
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRequestStart() {
    }

    /**
     * Visible within the package. The reply comes back to this activity's onSuccess or onError.
     */
    final void loadList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", NextApplication.currentUser.getUid());
        NetRequest.getInstance().request(NetRequest.getInstance().buildParams("social", "my_visibility_list", NextApplication.currentUser.getToken(), params), this);
    }

    @Override
    protected void initData() {
        this.refreshLayout.setColorScheme(R.color.app_title_bg);
        setTitleText(getString(R.string.not_let_ta_saw));
        this.items = new ArrayList<>();
        // The adapter is used here without setFriendsMode, unlike in DontSeeOtherUI.
        this.adapter = new DontLetSeeAdapter(this, this.items, this);
        this.listView.setAdapter(this.adapter);
        // The first load is left to DontLetSeeRefreshTask, posted 500 ms after the adapter is
        // attached.
        new Handler().postDelayed(new DontLetSeeRefreshTask(this), 500L);
    }

    @Override
    public void onVisibilityChanged(UserInfo mUser, String mode, String reverseMode, ImageView mImageView) {
        // Worked case: onVisibilityChanged(u, "1", "0", icon) calls updateMyVisibility(u, "0",
        // "1", icon), which sends fsee=1 and rsee=0.
        updateMyVisibility(mUser, reverseMode, mode, mImageView);
    }

    @Override
    public void onRefresh() {
        loadList();
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        // The spinner stops on failure too. A VolleyError is only printed, a null error shows the
        // message as a toast, and code is not read.
        this.refreshLayout.setRefreshing(false);
        if (error != null) {
            error.printStackTrace();
        } else {
            showToast(message);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.refreshLayout.setRefreshing(false);
        if (response != null) {
            JSONArray array = response.optJSONArray("data");
            // Clearing happens only when a response arrives. A null response keeps the old rows,
            // and a missing "data" array leaves the list empty.
            this.items.clear();
            parseVisibilityList(array);
            this.adapter.notifyDataSetChanged();
        }
    }
}
