/*
 * Shows the friends returned by "social/friend_view_list" and lets each row change two values,
 * "fview" and "rview", through "social/friend_view". The activity is its own swipe-refresh
 * listener, adapter listener and list-response callback. A pull calls loadList, and onSuccess
 * replaces the rows. A row change arrives at onVisibilityChanged and goes on to
 * updateFriendViewVisibility, whose reply is handled by DontSeeOtherPrivacyCallback. The items
 * list is created once in initData and refilled in place.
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

public class DontSeeOtherUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, VisibilityChangeListener, ResponseCallback {
    private RelativeLayout titleLayout = null;
    private ListView listView = null;
    /**
     * The adapter field is package-private here, while the other list screens keep it private.
     */
    DontLetSeeAdapter adapter = null;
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
     * "fview" and "rview" are each added only when non-empty. The request is still sent when both
     * are empty, with just uid and fuid.
     */
    private void updateFriendViewVisibility(UserInfo mUser, String fviewMode, String rviewMode, ImageView mImageView) {
        NetRequest netRequest = NetRequest.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("fuid", mUser.getUid());
        if (!TextUtils.isEmpty(fviewMode)) {
            params.put("fview", fviewMode);
        }
        if (!TextUtils.isEmpty(rviewMode)) {
            params.put("rview", rviewMode);
        }
        // The reply callback gets the two modes in the same order they were received.
        netRequest.request(netRequest.buildParams("social", "friend_view", NextApplication.currentUser.getToken(), params), new DontSeeOtherPrivacyCallback(this, fviewMode, rviewMode, mUser, mImageView));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dontseeother_layout);
    }

    @Override
    protected void initViews() {
        this.titleLayout = (RelativeLayout) findViewById(R.id.privacyTitle);
        this.listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // initData uses the views found here, so it must run after this method.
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
        NetRequest.getInstance().request(NetRequest.getInstance().buildParams("social", "friend_view_list", NextApplication.currentUser.getToken(), params), this);
    }

    @Override
    protected void initData() {
        this.refreshLayout.setColorScheme(R.color.app_title_bg);
        setTitleText(getString(R.string.not_saw_ta));
        this.items = new ArrayList<>();
        this.adapter = new DontLetSeeAdapter(this, this.items, this);
        // Friends mode is switched on here. DontLetSeeUI uses the same adapter class without it.
        this.adapter.setFriendsMode(true);
        this.listView.setAdapter(this.adapter);
        // The first load is left to DontSeeOtherRefreshTask, posted 500 ms after the adapter is
        // attached.
        new Handler().postDelayed(new DontSeeOtherRefreshTask(this), 500L);
    }

    @Override
    public void onVisibilityChanged(UserInfo mUser, String mode, String reverseMode, ImageView mImageView) {
        // Parameters keep their order here, unlike in DontLetSeeUI. For example,
        // onVisibilityChanged(u, "", "1", icon) sends only rview=1.
        updateFriendViewVisibility(mUser, mode, reverseMode, mImageView);
    }

    @Override
    public void onRefresh() {
        loadList();
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        // The spinner stops on failure too. A VolleyError is only printed, a null error shows the
        // message as a toast, and code is unused.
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
