/*
 * Shows the friends returned by the "social/friend_visibility_list" request and lets each row
 * change that friend's "flookhe" value through "social/friend_visibility". The activity acts as
 * its own swipe-refresh listener, adapter callback and list-response callback. A pull calls
 * loadList, whose reply lands in onSuccess or onError and replaces the rows. A row tap goes
 * through onVisibleClick to updateFriendVisibility, and the reply to that change goes to
 * DontLetMyFriendSeeTaVisibilityCallback, not to this class. items is created in initData and
 * reused, so later loads clear and refill the list the adapter already holds.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.VisibleAdapter;
import com.lorbevex.nextapp.adapter.VisibleCallback;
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

public class DontLetMyFriendSeeTaUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, VisibleCallback, ResponseCallback {
    private RelativeLayout titleLayout = null;
    private ListView listView = null;
    private VisibleAdapter adapter = null;
    ArrayList<UserInfo> items = null;
    SwipeRefreshLayout refreshLayout;
    private TextView visibleTitle = null;

    /**
     * When visibilityMode is null or empty, no request is sent. Otherwise the request carries the
     * signed-in user's uid and token, the friend's uid as "fuid" and the mode as "flookhe", and
     * the reply callback gets the mode, user and icon.
     */
    private void updateFriendVisibility(final UserInfo mUser, String visibilityMode, final ImageView mIcon) {
        NetRequest netRequest = NetRequest.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("fuid", mUser.getUid());
        if (!TextUtils.isEmpty(visibilityMode)) {
            params.put("flookhe", visibilityMode);
            netRequest.request(netRequest.buildParams("social", "friend_visibility", NextApplication.currentUser.getToken(), params), new DontLetMyFriendSeeTaVisibilityCallback(this, visibilityMode, mUser, mIcon));
        }
    }

    /**
     * Each array entry becomes one UserInfo appended to items, in array order. A null array adds
     * nothing, so after the clear in onSuccess the list is empty.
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

    @Override
    protected void initLayout() {
        setContentView(R.layout.dont_ta_let_see_friends_layout);
    }

    @Override
    protected void initViews() {
        this.titleLayout = (RelativeLayout) findViewById(R.id.privacyTitle);
        this.visibleTitle = (TextView) findViewById(R.id.dynamicVisibleTitle);
        // The view found here is cast to LoadMoreListView, so the layout must hold that type under
        // this id.
        this.listView = (LoadMoreListView) findViewById(R.id.refreshListView);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // initData uses the views found here, so it has to run after this method.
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
        NetRequest.getInstance().request(NetRequest.getInstance().buildParams("social", "friend_visibility_list", NextApplication.currentUser.getToken(), params), this);
    }

    @Override
    protected void initData() {
        this.refreshLayout.setColorScheme(R.color.app_title_bg);
        setTitleText(getString(R.string.dont_let_my_friend_see_ta_dynamic));
        this.visibleTitle.setText(getString(R.string.hi_dynamic_visible_for_mf));
        this.items = new ArrayList<>();
        this.adapter = new VisibleAdapter(this, this.items, this);
        // Visible mode is switched on here but not in DontLetTaSeeMyFriendUI, which uses the same
        // adapter class, list request and layout.
        this.adapter.setVisibleMode(true);
        this.listView.setAdapter(this.adapter);
        // The first load is left to DontLetMyFriendSeeTaRefreshTask, posted 500 ms after the
        // adapter is attached.
        new Handler().postDelayed(new DontLetMyFriendSeeTaRefreshTask(this), 500L);
    }

    @Override
    public void onVisibleClick(UserInfo mUser, String flag, String visibilityMode, ImageView mIcon) {
        updateFriendVisibility(mUser, visibilityMode, mIcon);
    }

    @Override
    public void onRefresh() {
        loadList();
    }

    @Override
    public void onError(VolleyError error, int code, String message) {
        // The refresh spinner stops on failure too. A VolleyError is only printed, a null error
        // shows the message as a toast, and code is not read.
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
            // Rows are cleared only when a response arrives. A null response leaves the old list,
            // and a response without "data" empties it.
            this.items.clear();
            parseVisibilityList(array);
            this.adapter.notifyDataSetChanged();
        }
    }
}
