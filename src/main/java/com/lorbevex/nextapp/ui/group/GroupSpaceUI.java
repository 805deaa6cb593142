/*
 * Shows a group's post feed in a swipe-to-refresh list that pages through the group_space
 * post_list API, filling the list from a per-group JSON cache before the first network load.
 * Paging state is shared by loadPosts, onSuccess and onLoadMore: loadPosts records the requested
 * page, onSuccess commits it and appends the parsed items, and onLoadMore asks for the next page
 * only while the last response held at least 10 items. A reply tap from the adapter records the
 * selected post and measures item heights. When the visible frame first shrinks, onGlobalLayout
 * uses those measurements to stretch a footer spacer and scroll. updatePraise and updateComment
 * rewrite a post's stored JSON in place for like and comment changes.
 */
package com.lorbevex.nextapp.ui.group;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DynamicCallback;
import com.lorbevex.nextapp.adapter.GroupSpaceAdapter;
import com.lorbevex.nextapp.custom.CommentListView;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.nearby.CreateDynamicUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GroupSpaceUI extends BaseFragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        ViewTreeObserver.OnGlobalLayoutListener, DynamicCallback,
        LoadMoreListener, ResponseCallback {
    SwipeRefreshLayout refreshLayout;
    private ImageView settingButton;
    LoadMoreListView listView = null;
    List<FeedItem> postList;
    GroupSpaceAdapter postAdapter;
    private int groupId;

    /**
     * Page whose data is shown; it takes requestedPage only on success, so after a failed request
     * onLoadMore asks again for the same next page.
     */
    private int currentPage = 1;
    /**
     * Page of the request in flight, copied to currentPage when onSuccess runs.
     */
    private int requestedPage = 1;
    /**
     * Guards loadPosts so only one list request is outstanding; both onSuccess and onError clear
     * it.
     */
    boolean loading = false;

    /**
     * Item count of the last parsed array; 10 or more counts as a full page after which more may
     * follow. The cache parse in initData also sets it.
     */
    private int receivedCount = 0;

    // 功能弹出菜单
    MoreActionPopup moreMenu;
    /**
     * Post targeted by the popup menu or the reply box; sendReply, sendLike and sendDislike read
     * its doid, so onReplyAction or onMoreClick must have run first.
     */
    FeedItem selectedPost;

    View tempView;// 隐藏表情和软键盘的View
    RelativeLayout faceLayout = null;
    private ImageView faceButton = null;
    private View faceView;
    EditText replyEdit = null;
    private TextView sendButton;
    /**
     * Discuss id of the comment being answered, or null when commenting on the post itself; it is
     * sent as discuss_id only when non-null.
     */
    String replyDiscussId;
    UserInfo replyTarget;
    /**
     * Stays 0 until the first layout pass in which the visible frame's bottom differs from the
     * screen height, and nothing here resets it, so the spacer logic in onGlobalLayout runs once.
     */
    int keyboardHeight = 0;// 键盘弹出后可视区域的高度
    int selectedIndex = 0; // 选中条目的位置
    int selectedHeight = 0; // 选中条目的高度
    /**
     * Keys are list positions as strings and values are heights as strings; onReplyAction fills it
     * once and nothing here clears it, so later replies reuse the first measurement.
     */
    HashMap childHeights;// 可见条目的高度集合
    View footerBg; // 用于点击回复后撑开屏幕的View
    private int managerType;

    /**
     * Registered in initData and unregistered in onDestroy through LocalBroadcastManager.
     */
    BroadcastReceiver praiseReceiver = new GroupSpaceReceiver(this);

    @Override
    protected void initLayout() {
        setContentView(R.layout.group_space_layout);
    }

    @Override
    protected void initViews() {
        settingButton = (ImageView) findViewById(R.id.detail_set);
        refreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.swipe_container);
        listView = (LoadMoreListView) this.findViewById(R.id.refreshListView);
        tempView = this.findViewById(R.id.tempView);
        faceLayout = (RelativeLayout) this.findViewById(R.id.faceRelative);
        faceView = findViewById(R.id.chatting_face_view);
        faceButton = (ImageView) this.findViewById(R.id.faceIv);
        replyEdit = (EditText) this.findViewById(R.id.replyEdit);
        sendButton = (TextView) this.findViewById(R.id.sendReply);
        // The footer holds footerBg, a spacer whose height onGlobalLayout sets so the last posts
        // can be scrolled above the reply bar.
        View footerView = View.inflate(this, R.layout.space_footer_layout,
                null);
        footerBg = footerView.findViewById(R.id.space_footer_bg);
        listView.addFooterView(footerView);
        // Listening on the root view lets onGlobalLayout see when the window's visible frame
        // changes size.
        findViewById(R.id.root).getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        settingButton.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        faceButton.setOnClickListener(this);
        tempView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        replyEdit.setOnTouchListener(new TouchDelayListener(this));
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    protected void initData() {
        // 下拉刷新的颜色
        refreshLayout.setColorScheme(R.color.app_title_bg);
        // A missing gid falls back to 0, and that value is then used in the cache file name and in
        // every request.
        groupId = getIntent().getIntExtra("gid", 0);
        setTitleText(getString(R.string.group_space));
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setImageResource(R.drawable.camra);
        // 注册广播接收者
        IntentFilter filter = new IntentFilter(
                "com.lorbevex.nextapp.group_space_praise");
        filter.addAction("com.lorbevex.nextapp.group_space_replay");
        filter.addAction("com.lorbevex.nextapp.group_space_replay_delete");
        filter.addAction("com.lorbevex.nextapp.group_space_delete");
        filter.addAction("com.lorbevex.nextapp.group_space_new");
        filter.addAction("com.lorbevex.nextapp.group_space_cancel_praise");
        filter.addAction("com.lorbevex.nextapp.group_space_top");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                praiseReceiver, filter);
        moreMenu = new MoreActionPopup(this);
        postList = new ArrayList();
        apiClient = NetRequest.getInstance();
        // The cached list is kept per group, so each group first shows its own last page 1; an
        // empty read or bad JSON just leaves the list empty.
        String groupFile = AppUtils.readJsonCache("group_space-post_list" + groupId
                + ".json");
        if (!TextUtils.isEmpty(groupFile)) {
            try {
                JSONObject object = new JSONObject(groupFile);
                JSONArray posts = object.optJSONArray("data");
                parsePosts(posts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // -1 when no manager_type extra is passed; the value goes to the adapter.
        managerType = getIntent().getIntExtra("manager_type", -1);
        postAdapter = new GroupSpaceAdapter(GroupSpaceUI.this, postList,
                GroupSpaceUI.this, GroupSpaceUI.this, managerType);
        listView.setAdapter(postAdapter);
        // The first refresh is scheduled 500 ms later through RefreshTopRunnable rather than run
        // inside initData.
        new Handler().postDelayed(new RefreshTopRunnable(this), 500);
    }

    void loadPosts(int page) {
        // Calls made while a request is pending are dropped, not queued: loadPosts(3) while page 2
        // loads returns without touching requestedPage.
        if (!loading) {
            loading = true;
            requestedPage = page;
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", page + "");
            params.put("uid", NextApplication.currentUser.getUid());
            params.put("gid", groupId + "");
            JSONObject postForm = apiClient.buildParams("group_space",
                    "post_list", NextApplication.currentUser.getToken(), params);
            // The response arrives at this activity's onSuccess or onError.
            apiClient.request(postForm, this);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Reset before parsing so a response without a data array counts as 0 items and stops
        // further paging.
        receivedCount = 0;
        loading = false;
        refreshLayout.setRefreshing(false);
        currentPage = requestedPage;
        // Page 1 replaces the list: old items are cleared, the reply UI is closed and only this
        // response is written to the cache; later pages are appended and not cached.
        if (currentPage == 1) {
            postList.clear();
            moreMenu.dismiss();
            AppUtils.hideKeyboard(this);
            tempView.setVisibility(View.GONE);
            faceLayout.setVisibility(View.GONE);
            footerBg.setVisibility(View.GONE);
            hideFacePanel();
            AppUtils.saveJsonCache(response, "group_space-post_list" + groupId
                    + ".json");
        }
        JSONArray posts = response.optJSONArray("data");
        parsePosts(posts);
        postAdapter.setItems(postList);
        if (postAdapter == null || postAdapter.getCount() == 0) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }
        // The list's loading flag follows whether the page was full, for example 12 items sets it
        // true and 7 sets it false.
        if (receivedCount >= 10) {
            listView.setLoading(true);
        } else {
            listView.setLoading(false);
        }
    }

    @Override
    public void onError(VolleyError error, int status, String content) {
        // Only the guard and the spinner are reset; currentPage stays at the last page that
        // loaded.
        loading = false;
        refreshLayout.setRefreshing(false);
        // A Volley error is only printed; otherwise the content text is shown as a toast.
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(this, content);
        }
        // The empty state is updated only for the first page, so a failed load of a later page
        // leaves the shown posts alone.
        if (currentPage < 2) {
            if (postAdapter == null || postAdapter.getCount() == 0) {
                updateEmptyState(true);
            } else {
                updateEmptyState(false);
            }
        }
    }

    /**
     * Appends rather than replaces, so callers clear postList first when they want a fresh list; a
     * null array leaves both the list and receivedCount unchanged.
     */
    private void parsePosts(JSONArray posts) {
        if (posts != null) {
            receivedCount = posts.length();
            for (int i = 0; i < receivedCount; i++) {
                JSONObject item = posts.optJSONObject(i);
                FeedItem post = new FeedItem().parseJson(item);
                postList.add(post);
            }
        }
    }

    void updateEmptyState(boolean isEmpty) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.detail_set:// 发布照片
                Intent intent = new Intent(GroupSpaceUI.this,
                        CreateDynamicUI.class);
                intent.putExtra("gid", groupId);
                startActivity(intent);
                AppUtils.applyTransition(this, false);
                break;
            case R.id.faceIv:
                // The soft keyboard is hidden first, then FaceKeyboard toggles the face panel
                // bound to replyEdit.
                AppUtils.hideKeyboard(this);
                FaceKeyboard.getInstance(this).toggleFacePanel(faceView,
                        replyEdit);
                break;

            // tempView is made visible by onReplyAction; tapping it undoes that by closing the
            // keyboard, input bar, footer spacer and face panel together.
            case R.id.tempView:
                AppUtils.hideKeyboard(this);
                tempView.setVisibility(View.GONE);
                faceLayout.setVisibility(View.GONE);
                footerBg.setVisibility(View.GONE);
                hideFacePanel();
                break;

            case R.id.sendReply:
                // Text made only of whitespace counts as empty and is not sent.
                if (!TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
                    sendReply();
                } else {
                    ToastHelper.show(this, "内容不能为空");
                }
                break;
        }

    }

    /**
     * 隐藏表情
     *
     * @return 隐藏前表情面板是否可见
     */
    final boolean hideFacePanel() {
        // A null faceView reports false and nothing is hidden.
        boolean shownBefore = false;
        if (faceView != null) {
            shownBefore = faceView.getVisibility() == View.VISIBLE;
            faceView.setVisibility(View.GONE);
        }
        return shownBefore;
    }

    /**
     * 发送回复
     */
    private void sendReply() {
        // 先恢复界面
        hideFacePanel();
        AppUtils.hideKeyboard(this);
        tempView.setVisibility(View.GONE);
        faceLayout.setVisibility(View.GONE);
        footerBg.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        // selectedPost must have been set by onReplyAction; its doid names the post that gets the
        // reply.
        params.put("doid", selectedPost.getDoid() + "");
        // 若有回复，则带回复id
        if (replyDiscussId != null) {
            params.put("discuss_id", replyDiscussId);
        }
        // The trimmed text is read before the box is cleared below and goes to ReplySendCallback
        // with the request.
        final String reply = replyEdit.getText().toString().trim();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("message", reply);
        JSONObject dynamicForm = apiClient.buildParams("group_space", "reply",
                NextApplication.currentUser.getToken(), params);
        // The box is cleared as soon as the request is issued, not when its result arrives.
        replyEdit.setText("");
        apiClient.request(dynamicForm, new ReplySendCallback(this, reply));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                praiseReceiver);
    }

    @Override
    public void onLoadMore() {
        // Needs the last page to have returned at least 10 items; with 9 or fewer nothing is
        // requested. After page 2 loads, this asks for page 3.
        if (postAdapter != null && receivedCount >= 10) {
            loadPosts(currentPage + 1);
        }
    }

    @Override
    public void onRefresh() {
        // Pulling down always reloads page 1, which onSuccess treats as a full replacement.
        loadPosts(1);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout of the root view but acts only the first time the visible frame's
        // bottom differs from the screen height.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect r = new Rect();
        //获取当前界面可视部分  
        this.listView.getWindowVisibleDisplayFrame(r);
        //记录键盘弹出后可视部分的高度  
        if (keyboardHeight == 0 && screenHeight != r.bottom) {
            // Example: screen 1920 px, frame top 75 and bottom 1100 give keyboardHeight 1025, and
            // the spacer gets 1920 - 1100 = 820 px.
            keyboardHeight = r.bottom - r.top;
            if (keyboardHeight > 0) {
                int topPosition = listView.getFirstVisiblePosition();// 第一个View
                // 将footerBg的高度变得与键盘一样高
                footerBg.setLayoutParams(new LinearLayout.LayoutParams(
                        footerBg.getLayoutParams().width,
                        screenHeight - r.bottom));
                footerBg.setVisibility(View.VISIBLE);
                int childCount = listView.getChildCount();
                // selectedIndex - topPosition is the selected row's index among the attached
                // children; if it is below the child count, the row is still on screen.
                if (childCount > selectedIndex - topPosition) {// 条目在屏幕内
                    new Handler().postDelayed(new ScrollToSelectedRunnable(this), 0);
                } else {// 条目被滑出屏幕了
                    if (childHeights != null) {
                        // For a row that has scrolled away, the stored heights from the last
                        // visible position through the selected one are summed as the distance to
                        // scroll. Example: positions 6 to 8 at 200, 300 and 250 give passedHeight
                        // 750.
                        int passedHeight = 0;
                        int lastVisibleIndex = listView.getChildCount()
                                + topPosition - 1;
                        for (int i = lastVisibleIndex; i <= selectedIndex; i++) {
                            String height = String.valueOf(i);
                            if (childHeights.get(height) != null) {
                                // Heights are stored as strings and parsed back; positions without
                                // an entry add nothing.
                                passedHeight += Integer.parseInt((String) childHeights.get(height));
                            }
                        }
                        // No scroll is scheduled when childHeights was never filled.
                        new Handler().postDelayed(new ScrollToOffsetRunnable(this,
                                lastVisibleIndex, passedHeight), 0);
                    }
                }
            }
        }
    }

    @Override
    public void onReplyAction(int index, String discussId, UserInfo user) {
        // Called by the adapter on a reply tap; a null discussId means commenting on the post,
        // otherwise answering that comment.
        selectedIndex = index;
        selectedPost = (FeedItem) postList.get(index);
        replyDiscussId = discussId;
        replyTarget = user;
        tempView.setVisibility(View.VISIBLE);
        faceLayout.setVisibility(View.VISIBLE);
        footerBg.setVisibility(View.VISIBLE);
        int topPosition = listView.getFirstVisiblePosition();// 第一个View
        if (discussId == null) {// 评论
            // The selected row must be attached: with index 5 and first visible position 3 this
            // reads child 2, and a detached row gives null.
            selectedHeight = listView.getChildAt(selectedIndex - topPosition).getBottom()
                    - listView.getChildAt(selectedIndex - topPosition).getTop();
            // Heights are taken only when no map exists yet, covering positions from the first
            // visible row through the selected one.
            if (childHeights == null) {
                childHeights = new HashMap();
                for (int i = topPosition; i <= selectedIndex; i++) {
                    int itemH = listView.getChildAt(i - topPosition).getBottom()
                            - listView.getChildAt(i - topPosition).getTop();
                    childHeights.put(i + "", itemH + "");
                }
            }
        } else {// 回复
            LinearLayout layout = (LinearLayout) listView.getChildAt(selectedIndex - topPosition);
            int commentLayoutH = 0;
            // The comment search runs only for a row with exactly four children and treats the
            // third as the body that holds the comment list.
            if (layout.getChildCount() == 4) {
                LinearLayout llLayout = (LinearLayout) layout.getChildAt(2);
                // Scans the body from its last child for the CommentListView, matched by class
                // name.
                for (int i = llLayout.getChildCount() - 1; i >= 0; i--) {
                    View temp = llLayout.getChildAt(i);
                    if ("com.lorbevex.nextapp.custom.CommentListView"
                            .equals(temp.getClass().getName())) {
                        CommentListView commentGroup = (CommentListView) temp;
                        // View j is paired with comment j, so the views are walked only when there
                        // are no more of them than comments in the model.
                        if (commentGroup.getChildCount() <= selectedPost
                                .getComments().size()) {
                            for (int j = commentGroup.getChildCount() - 1; j >= 0; j--) {
                                View cv = commentGroup.getChildAt(j);
                                DiscussReply comment = (DiscussReply) selectedPost.getComments()
                                        .get(j);
                                if ((comment.getDiscussId() + "")
                                        .equals(replyDiscussId)) {
                                    int bottomSpace = layout.getBottom()
                                            - layout.getTop()
                                            - llLayout.getBottom();
                                    // commentLayoutH is the height below the answered comment: the
                                    // list's space under that comment view, the body's space under
                                    // the list, and the row's space under the body. Subtracting it
                                    // from the row height gives the distance from the row top to
                                    // that comment.
                                    commentLayoutH = llLayout.getBottom()
                                            - llLayout.getTop()
                                            - commentGroup.getBottom()
                                            + bottomSpace
                                            + (commentGroup.getBottom()
                                            - commentGroup.getTop()
                                            - cv.getBottom());
                                    break;
                                }
                            }
                        }
                        // Stops at the first CommentListView found, whether or not a comment
                        // matched.
                        break;
                    }
                }
            }
            selectedHeight = layout.getBottom() - layout.getTop()
                    - commentLayoutH;
            if (childHeights == null) {
                childHeights = new HashMap();
                for (int i = topPosition; i <= selectedIndex; i++) {
                    int itemH = listView.getChildAt(i - topPosition).getBottom()
                            - listView.getChildAt(i - topPosition).getTop();
                    // The selected row is stored without commentLayoutH, so a later scroll targets
                    // the answered comment rather than the row's bottom.
                    if (i == selectedIndex) {
                        childHeights.put(i + "", itemH - commentLayoutH + "");
                    } else {
                        childHeights.put(i + "", itemH + "");
                    }

                }
            }
        }
        // Scheduled here only once keyboardHeight is known; before that, onGlobalLayout does the
        // scroll when the keyboard first appears.
        if (keyboardHeight > 0) {
            new Handler().postDelayed(new ScrollToBottomRunnable(this), 0);
        }
        AppUtils.showKeyboard(replyEdit);
        // Any earlier draft is dropped, and the hint names the answered user when that user has a
        // show name.
        replyEdit.setText("");
        if (user != null && user.getShowName() != null) {
            replyEdit.setHint("回复" + user.getShowName() + ":");
        } else {
            replyEdit.setHint("");
        }
    }

    @Override
    public void onCommentAction(int index, DiscussReply reply) {
        // Offers the items of R.array.delete_array; ReplyDeleteDialogListener receives the chosen
        // item together with the comment and its post position.
        MyDialogFragment mdf = new MyDialogFragment(
                3, null, R.array.delete_array);
        mdf.setListener(new ReplyDeleteDialogListener(this, reply, index));
        mdf.show(getSupportFragmentManager(), "mdf");
    }

    @Override
    public void onMoreClick(View view, int index) {
        selectedIndex = index;
        selectedPost = (FeedItem) postList.get(index);
        // The popup's like state is set from the post before showing, and it opens 160 dp left and
        // 30 dp up from the anchor, converted to pixels.
        moreMenu.setLiked(selectedPost.isPraised());
        moreMenu.showAsDropDown(view,
                -AppUtils.dpToPx(this, 160.0F),
                -AppUtils.dpToPx(this, 30.0F));
        moreMenu.setActionListener(new ReplyPopupListener(this, index));
    }

    /**
     * Both like calls post group_space click for selectedPost; they differ only in click_type and
     * in which callback gets the popup menu with the result.
     */
    public void sendLike(MoreActionPopup menu) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("doid", selectedPost.getDoid() + "");
        // 喜欢：1，取消喜欢：0
        params.put("click_type", "1");
        JSONObject dynamicForm = apiClient.buildParams("group_space",
                "click",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(dynamicForm, new GroupSpaceJoinCallback(this, menu));
    }

    public void sendDislike(MoreActionPopup menu) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("doid", selectedPost.getDoid() + "");
        // 喜欢：1，取消喜欢：0
        params.put("click_type", "0");
        JSONObject dynamicForm = apiClient.buildParams("group_space",
                "click",
                NextApplication.currentUser.getToken(), params);
        apiClient
                .request(dynamicForm, new GroupSpaceQuitCallback(this, menu));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FaceKeyboard is released on every pause.
        FaceKeyboard.getInstance(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 更新景仰
     */
    void updatePraise(boolean praised, int pos) {
        if (praised) {
            try {
                JSONObject praise = new JSONObject(((FeedItem) postList.get(pos)).getJson());
                praise.put("praise", "1");
                praise.put(
                        "praisenum",
                        ((FeedItem) postList.get(pos)).getPraiseNum()
                                + "");
                JSONArray supportList = praise.optJSONArray("support_list");
                JSONObject item = new JSONObject();
                item.put("uid", NextApplication.currentUser.getUid());
                item.put("username", NextApplication.currentUser.getNickname());
                item.put("note", NextApplication.currentUser.getNote());
                item.put("gender", NextApplication.currentUser.getGender());
                // Timestamp in seconds, for example 1700000000123 ms becomes 1700000000.
                item.put("dateline", System.currentTimeMillis() / 1000 + "");
                item.put("pic", NextApplication.currentUser.getPic());
                item.put("thumb", NextApplication.currentUser.getThumb());
                item.put("friend_log", "-1");
                supportList.put(item);
                praise.put("support_list", supportList);
                ((FeedItem) postList.get(pos)).setJson(praise.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject praise = new JSONObject(((FeedItem) postList.get(pos)).getJson());
                praise.put("praise", "0");
                praise.put(
                        "praisenum",
                        ((FeedItem) postList.get(pos)).getPraiseNum()
                                + "");
                JSONArray supportList = praise.optJSONArray("support_list");
                List supports = new ArrayList();
                for (int i = 0; i < supportList.length(); i++) {
                    JSONObject item = supportList.optJSONObject(i);
                    String uid = item.optString("uid");
                    if (!NextApplication.currentUser.getUid().equals(uid)) {
                        supports.add(item);
                    }
                }
                praise.put("support_list", new JSONArray(supports));
                ((FeedItem) postList.get(pos)).setJson(praise.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新评论
     */
    void updateComment(boolean added, int pos, DiscussReply comment) {
        // postList.get is outside the try, so an invalid pos throws to the caller instead of being
        // printed.
        FeedItem post = (FeedItem) postList.get(pos);
        try {
            JSONObject obj = new JSONObject(post.getJson());
            JSONArray comments = obj.optJSONArray("docomment");
            if (added) {
                JSONObject item = new JSONObject();
                item.put("discuss_id", comment.getDiscussId() + "");
                item.put("uid", comment.getUid());
                item.put("username", comment.getNickname());
                item.put("note", comment.getNote());
                item.put("gender", comment.getGender());
                item.put("pic", comment.getPic());
                item.put("thumb", comment.getThumb());
                item.put(
                        "friend_log",
                        comment.getFriendLog()
                                + "");
                item.put("relation", comment.getRelation());
                item.put("message", comment.getMessage());
                item.put("dateline", comment.getDateline() + "");
                JSONObject reply = new JSONObject();
                // A reply target is filled in only when getReplyUid is non-zero; otherwise reply
                // stays an empty object.
                if (comment.getReplyUid() != 0) {
                    reply.put("uid", comment.getReplyUid() + "");
                    reply.put("username", comment.getReplyUsername());
                    reply.put("note", comment.getReplyNote());
                    reply.put("gender", comment.getReplyGender());
                    reply.put("thumb", comment.getThumb());
                }
                item.put("reply", reply);
                comments.put(item);
                obj.put("docomment", comments);
                post.setJson(obj.toString());
            } else {
                // Removal keeps each comment whose discuss_id differs, so every copy of that id is
                // dropped; a non-numeric id throws and leaves the post unchanged.
                List newComments = new ArrayList();
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject item = comments.optJSONObject(i);
                    int discussId = Integer.parseInt(item.getString("discuss_id"));
                    if (comment.getDiscussId() != discussId) {
                        newComments.add(item);
                    }
                }
                obj.put("docomment", new JSONArray(newComments));
                post.setJson(obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
