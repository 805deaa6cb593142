/*
 * Shows a paged list of recommended groups with pull-to-refresh and load-more. onCreateView builds
 * the list, adapter and listeners, fills the list from a cached JSON file, then posts
 * HomeGroupRefreshRunnable after 500 ms. loadRecommendGroups sends a recommend_group request for
 * one page with a HomeGroupRecommendCallback, and addGroups appends the parsed groups to the list
 * the adapter displays. Tapping a row opens GroupDetailUI for that group.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GroupRecommendAdapter;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.model.GroupSummaryVo;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.group.GroupDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeGroupRecommendFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    SwipeRefreshLayout swipeRefresh;
    LoadMoreListView listView;
    GroupRecommendAdapter adapter;
    /**
     * Set true when a request starts; while it is true, further loadRecommendGroups calls return
     * at once.
     */
    boolean loading;
    int initialPage = 1;
    /**
     * Page most recently passed to loadRecommendGroups.
     */
    int pageIndex = 1;
    ArrayList groupList = null;

    public static HomeGroupRecommendFragment newInstance(Bundle args) {
        HomeGroupRecommendFragment f = new HomeGroupRecommendFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    /**
     * Drops the call if a request is already running or the fragment is detached. The request
     * carries only the page number and the user token.
     */
    void loadRecommendGroups(int currentPage) {
        if (loading || getActivity() == null) {
            return;
        }
        loading = true;
        pageIndex = currentPage;
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("page", currentPage + "");
        JSONObject requestJson = NetRequest.getInstance().buildParams("group", "recommend_group",
                NextApplication.currentUser.getToken(), paramsMap);
        NetRequest.getInstance().request(requestJson, new HomeGroupRecommendCallback(this));
    }

    /**
     * Appends one GroupSummaryVo per array element in array order; a null array adds nothing. It
     * needs groupList, which is created in onCreateView.
     */
    void addGroups(JSONArray data) {
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonBean = data.optJSONObject(i);
            GroupSummaryVo vo = new GroupSummaryVo();
            vo.fromJson(jsonBean);
            groupList.add(vo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.app_back:
            AppUtils.hideKeyboard(getActivity());
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nearby_people, container, false);
        rootView.findViewById(R.id.app_back).setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.app_title);
        titleView.setText(R.string.interest_group);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        listView = (LoadMoreListView) rootView.findViewById(R.id.refreshListView);
        swipeRefresh.setColorScheme(R.color.app_title_bg);
        listView.setOnRefreshListener(new HomeGroupRecommendLoadMoreListener(this));
        swipeRefresh.setOnRefreshListener(new HomeGroupRecommendRefreshListener(this));
        // The list is created before the cache is read because addGroups writes into it and the
        // adapter displays that same list.
        groupList = new ArrayList();
        adapter = new GroupRecommendAdapter(getActivity(), groupList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // 首先加载的是本地数据
        String jsonStr = AppUtils.readJsonCache("home-group-recommend-index.json");
        // An empty or missing cache skips parsing, and malformed JSON is printed and ignored,
        // leaving the list empty.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject cached = new JSONObject(jsonStr);
                addGroups(cached.optJSONArray("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new Handler().postDelayed(new HomeGroupRefreshRunnable(this), 500);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), GroupDetailUI.class);
            // The tapped position is used directly as an index into groupList, the same list the
            // adapter displays.
            intent.putExtra("gid", Integer.valueOf(((GroupSummaryVo) groupList.get(position)).getGid()));
            startActivity(intent);
            AppUtils.applyTransition(getActivity(), false);
        }
    }
}
