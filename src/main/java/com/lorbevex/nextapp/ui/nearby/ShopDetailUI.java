/*
 * Shows one shop's details. initData reads the shop identifiers from the launching intent and
 * sends a "scenes"/"merchantinfo" request, with this activity as the callback. onRequestStart
 * swaps the content for a spinning refresh icon. onError turns that panel into a retry prompt.
 * onSuccess parses "shop_info" into a ShopDetail, keeps it in shopInfo and passes it to
 * bindShopInfo. Taps are handled in onClick: the address and phone rows read shopInfo, which only
 * onSuccess sets, while the invite button branches on intent extras and on state held by the
 * shared DatingUtils instance, which this activity joins in initData and leaves in onDestroy.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ShopCommentAdapter;
import com.lorbevex.nextapp.adapter.ShopEventAdapter;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopDetailUI extends BaseFragmentActivity implements ResponseCallback {
    ScrollView scrollView;
    private TextView inviteButton;
    private ImageView shopImageView;
    private TextView nameView, percentView;
    private RatingBar ratingBar;
    private TextView addressView, phoneView, averageView;
    private TextView recommendView, commentCountView;
    private LinearLayout commentCountLayout;
    private View headerView, addressInclude, eventInclude, commentInclude;
    int category;
    private String shopPrice, shopThumb, shopAddress, shopName;
    String shopId;
    private int grouponNum, screenWidth;
    private float screenDensity;
    private TextView eventNumView, eventMoreView;
    private ListView eventList, commentList;
    private NetRequest netRequest;
    private ShopDetail shopInfo;
    /**
     * Starts true, then initData overwrites it from the "showsendbtn" extra, which defaults to
     * true when absent. It controls the invite button's visibility and, in onSuccess, the content
     * layout's visibility.
     */
    private boolean showSendButton = true;
    /**
     * Holds the "isLauncher" extra. When it equals LauncherInviteUI.launcherTag, the invite button
     * reads OK and, outside the isFromScene case, a tap broadcasts the shop and finishes.
     */
    private String launcherFrom = null;
    /**
     * 从哪个界面进来的，在设置中直接进来就隐藏邀请条
     */
    private String comeFrom = null;

    /**
     * Numeric arguments are sent as strings, and uid and token come from
     * NextApplication.currentUser, which must already be set. Results come back through this
     * activity's ResponseCallback methods.
     */
    private void loadShopDetail(int category, int groupon_num, String shop_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("category", category + "");
        params.put("groupon_num", groupon_num + "");
        params.put("shop_id", shop_id);
        params.put("uid", NextApplication.currentUser.getUid());
        JSONObject jsonObject = netRequest.buildParams("scenes", "merchantinfo",
                NextApplication.currentUser.getToken(), params);
        netRequest.request(jsonObject, this);
    }

    // 是否请求收藏中
    boolean collecting = false;
    ImageView heartIconView;

    /**
     * The response goes to a new FavoriteCallback, not to this activity, so this class's onSuccess
     * and onError never see it.
     */
    private void collectShop(int category, String shop_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("category", category + "");
        params.put("shop_id", shop_id);
        params.put("uid", NextApplication.currentUser.getUid());
        JSONObject jsonObject = netRequest.buildParams("scenes", "collect",
                NextApplication.currentUser.getToken(), params);
        netRequest.request(jsonObject, new FavoriteCallback(ShopDetailUI.this));
    }

    /**
     * Sizes the header and its image to the full screen width and four fifths of that as height.
     * For example, a 1080 px wide screen gives 1080 × 864.
     */
    private void bindShopInfo(ShopDetail shopDetail) {
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(screenWidth,
                screenWidth * 4 / 5);
        headerView.setLayoutParams(hp);
        RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(screenWidth,
                screenWidth * 4 / 5);
        shopImageView.setLayoutParams(sp);

        nameView.setText(shopDetail.getName());
        percentView.setText(getString(R.string.shop_detail_percent, shopDetail.getRating()));
        // The rating string is parsed as a float, so it must be numeric text.
        ratingBar.setRating(Float.valueOf(shopDetail.getRating()));
        eventNumView.setText(getString(R.string.groupon_num, shopDetail.getGrouponNum()));
        addressView.setText(shopDetail.getAddress());
        averageView.setText(getString(R.string.dating_scene_average, shopDetail.getPrice()));
        // The average-price line is hidden only when the price is exactly the string "0". getPrice
        // must not be null here.
        if (shopDetail.getPrice().equals("0")) {
            averageView.setVisibility(View.GONE);
        }
        phoneView.setText(shopDetail.getTelephone());

        // Hides the whole event section when the list is null or empty.
        if (shopDetail.getEvents() == null || shopDetail.getEvents().size() == 0) {
            eventInclude.setVisibility(View.GONE);
        } else {
            eventInclude.setVisibility(View.VISIBLE);
            eventList.setAdapter(new ShopEventAdapter(shopDetail.getEvents(), this));
            // 微调列表高度，添加点击监听
            LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(screenWidth,
                    (int) (shopDetail.getEvents().size() * screenDensity * 90));
            // Sets the list height to 90 dp per event, converted to pixels with the cached
            // density. For example, 3 events at density 2.0 gives 540 px.
            eventList.setLayoutParams(ep);
            // Item taps are handed to ShopProductClickListener, together with the full shop
            // detail.
            eventList.setOnItemClickListener(new ShopProductClickListener(ShopDetailUI.this,
                    shopDetail));
        }

        // The count text is always set, but the badge below is hidden when the count is zero or
        // negative.
        commentCountView.setText(String.valueOf(shopDetail.getCommentNum()));
        if (shopDetail.getCommentNum() <= 0) {
            commentCountLayout.setVisibility(View.GONE);
        }
        // The recommendation row is looked up from the whole activity, not from commentInclude,
        // and is hidden when the text is null or empty.
        if (TextUtils.isEmpty(shopDetail.getRecommended())) {
            findViewById(R.id.shop_detail_comment_recommend_linear).setVisibility(View.GONE);
        }
        recommendView.setText(shopDetail.getRecommended()); // 小编推荐

        NextApplication.displayImageBg(shopImageView, shopDetail.getPic());

        // 微调列表高度
        commentList.setAdapter(new ShopCommentAdapter(shopDetail.getComments(), this));
        // Sets the height to 120 dp per comment plus one extra slot. For example, 2 comments at
        // density 3.0 gives 3 × 3.0 × 120 = 1080 px. With null comments the height is left as it
        // is, but the adapter still receives null.
        if (shopDetail.getComments() != null) {
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(screenWidth,
                    (int) ((shopDetail.getComments().size() + 1) * screenDensity * 120));
            commentList.setLayoutParams(cp);
        }

        // Only a fav value of 1 switches the heart icon to the selected drawable; no branch here
        // sets it back.
        if (shopDetail.getFav() == 1) {
            heartIconView.setImageResource(R.drawable.icon_heart_select);
        }

        // Posts a ScrollToTopTask for this activity 200 ms later, through a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new ScrollToTopTask(this), 200);
    }

    private RelativeLayout emptyLayout;
    private ImageView emptyIconView;
    private TextView emptyTextView;
    private Animation refreshAnim;
    private RelativeLayout contentLayout;

    /**
     * With true, shows the panel with the refresh icon and network-error text, and makes the
     * scroll view and content layout INVISIBLE, so they keep their layout space. With false,
     * removes the panel with GONE and shows both again; it does not touch the icon's animation.
     */
    private void showErrorState(boolean show) {
        if (show) {
            emptyIconView.setImageResource(R.drawable.icon_refrush);
            emptyTextView.setText(R.string.empty_net_error);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyIconView.setVisibility(View.VISIBLE);

            scrollView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);

            scrollView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始刷新图标的旋转动画
     */
    private void startRefreshAnim() {
        // Guarded against being called before initViews has found the icon.
        if (emptyIconView != null) {
            emptyIconView.setVisibility(View.VISIBLE);
            // Loads a new animation on each call and replaces the earlier reference, so
            // stopRefreshAnim cancels only the most recent one.
            refreshAnim = AnimationUtils.loadAnimation(this, R.anim.refrush_rotate_anim);
            LinearInterpolator interpolator = new LinearInterpolator(); // 设置匀速旋转
            refreshAnim.setInterpolator(interpolator);
            emptyIconView.startAnimation(refreshAnim);
        }
    }

    /**
     * 停止刷新图标的旋转动画
     */
    private void stopRefreshAnim() {
        // Has no null guard, so the views must already be bound.
        emptyIconView.clearAnimation();
        emptyIconView.setVisibility(View.INVISIBLE);
        if (refreshAnim != null) {
            refreshAnim.cancel();
        }
    }

    /**
     * Any error brings up the retry panel and re-enables the icon a retry tap disabled.
     * With a null error msg is toasted instead of the load error text, with the spinner stopped.
     */
    @Override
    public void onError(VolleyError error, int status, String msg) {
        stopRefreshAnim();

        if (error != null) {
            error.printStackTrace();
            showToast(getString(R.string.load_error));

            showErrorState(true);
            emptyIconView.setEnabled(true);
        } else {
            showToast(msg);

            showErrorState(true);
            emptyIconView.setEnabled(true);
        }
    }

    @Override
    public void onSuccess(JSONObject responseJSON) {
        // Stops the spinner first, then clears the error panel, which sets the content layout
        // visible before the check below decides its final state.
        stopRefreshAnim();

        showErrorState(false);
        emptyIconView.setEnabled(true);
        scrollView.setVisibility(View.VISIBLE);

        // The content layout stays visible only when the send button is allowed and comeFrom is
        // not "MainSettingFragmentUI". In every other case it is removed with GONE, which
        // overrides what showErrorState(false) just set.
        if (showSendButton
                && !(!TextUtils.isEmpty(comeFrom) && TextUtils.equals(comeFrom,
                        "MainSettingFragmentUI"))) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        // optJSONObject returns null when the "shop_info" key is missing or not an object; the
        // result is passed straight to fromJson.
        shopInfo = new ShopDetail().fromJson(responseJSON.optJSONObject("shop_info"));
        bindShopInfo(shopInfo);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.shop_detail);
    }

    @Override
    protected void initViews() {
        // The include containers are looked up first, because the header, address, event and
        // comment views below are found inside them rather than in the whole activity.
        scrollView = (ScrollView) findViewById(R.id.shop_detail_scrolls);
        inviteButton = (TextView) findViewById(R.id.shop_detail_invite);
        contentLayout = (RelativeLayout) findViewById(R.id.relativelayout);

        headerView = (View) findViewById(R.id.shop_detail_header_include);
        addressInclude = (View) findViewById(R.id.shop_detail_address_include);
        eventInclude = (View) findViewById(R.id.shop_detail_event_include);
        commentInclude = (View) findViewById(R.id.shop_detail_comment_include);

        shopImageView = (ImageView) headerView.findViewById(R.id.shop_detail_image);
        heartIconView = (ImageView) headerView.findViewById(R.id.shop_detail_heart);
        ratingBar = (RatingBar) headerView.findViewById(R.id.shop_detail_ratingbar);
        nameView = (TextView) headerView.findViewById(R.id.shop_detail_name);
        percentView = (TextView) headerView.findViewById(R.id.shop_detail_percent);

        addressView = (TextView) addressInclude.findViewById(R.id.shop_detail_address);
        averageView = (TextView) addressInclude.findViewById(R.id.shop_detail_address_average);
        phoneView = (TextView) addressInclude.findViewById(R.id.shop_detail_address_phone);

        eventNumView = (TextView) eventInclude.findViewById(R.id.shop_detail_event_num);
        eventMoreView = (TextView) eventInclude.findViewById(R.id.shop_detail_event_more);
        eventList = (ListView) eventInclude.findViewById(R.id.shop_detail_event_list);

        recommendView = (TextView) commentInclude.findViewById(R.id.shop_detail_comment_recommend);
        commentCountView = (TextView) commentInclude.findViewById(R.id.shop_detail_comment_count);
        commentList = (ListView) commentInclude.findViewById(R.id.shop_detail_comment_list);
        commentCountLayout = (LinearLayout) commentInclude.findViewById(R.id.shop_detail_comment_count_bg);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
        emptyIconView = (ImageView) findViewById(R.id.empty_like_icon);
        emptyTextView = (TextView) findViewById(R.id.empty_text);

        // Sets the header background drawable through AppUtils.
        AppUtils.setDrawable(this, R.drawable.user_photo_bg, (ImageView) findViewById(R.id.header_bg));

    }

    @Override
    protected void initListeners() {
        // Every listener routes to onClick, which dispatches on the view id.
        heartIconView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        eventMoreView.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        addressView.setOnClickListener(this);
        emptyIconView.setOnClickListener(this);
    }

    /**
     * Hides the content, then shows the error panel only to host the spinning icon. Its text is
     * hidden, so only the spinner is visible while the request runs.
     */
    @Override
    public void onRequestStart() {
        scrollView.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        startRefreshAnim();
        showErrorState(true);
        emptyTextView.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {
        // Reads the extras without a null check, so the launching intent must carry extras.
        // Missing keys give 0, null, or the stated default.
        setTitleText(getString(R.string.shop_detail_title));
        netRequest = NetRequest.getInstance();

        // Registers this activity with DatingUtils; onDestroy removes it.
        DatingUtils.getInstance().addActivity(this);

        // Width and density are cached here for the list and image sizing in bindShopInfo.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenDensity = metrics.density;

        category = getIntent().getExtras().getInt("category");
        grouponNum = getIntent().getExtras().getInt("groupon_num");
        shopPrice = getIntent().getExtras().getString("shop_price");
        launcherFrom = getIntent().getExtras().getString("isLauncher");
        shopId = getIntent().getExtras().getString("shop_id");
        shopThumb = getIntent().getExtras().getString("shop_thumb");
        shopName = getIntent().getExtras().getString("shop_name");
        shopAddress = getIntent().getExtras().getString("shop_address");

        showSendButton = getIntent().getExtras().getBoolean("showsendbtn", true);

        // The button text becomes OK for the launcher tag or when DatingUtils reports a special
        // guest. These match the two non-scene branches of onClick that finish the flow instead of
        // opening LauncherInviteSimpleUI.
        if ((!TextUtils.isEmpty(launcherFrom) && TextUtils.equals(LauncherInviteUI.launcherTag,
                launcherFrom)) || DatingUtils.getInstance().hasSpecialGuest()) {
            inviteButton.setText(getResources().getString(R.string.ok));
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            comeFrom = getIntent().getExtras().getString("comeFrom");
        }

        if (showSendButton) {
            inviteButton.setVisibility(View.VISIBLE);
        } else {
            inviteButton.setVisibility(View.GONE);
        }

        // The request starts last, after every field it and the callbacks read has been set.
        loadShopDetail(category, grouponNum, shopId);
    }

    @Override
    protected void onDestroy() {
        DatingUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen resumes, it pushes itself and its shop id into DatingUtils.
        DatingUtils.getInstance().setContext(this);
        DatingUtils.getInstance().setShopId(shopId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Restarts the spinner and hides the text. The icon is disabled until onSuccess or onError
        // re-enables it, so repeated taps cannot stack requests.
        case R.id.empty_like_icon:
            startRefreshAnim();
            emptyTextView.setVisibility(View.INVISIBLE);
            emptyIconView.setEnabled(false);
            loadShopDetail(category, grouponNum, shopId);
            break;
        case R.id.shop_detail_share:
            showToast("share");
            break;
        case R.id.shop_detail_invite:
            // For scene launches, forwards the shop extras plus isRoam, lat and lon from this
            // intent (defaults false, 0 and 0) to LauncherInviteUI, then calls finishActivities.
            if (getIntent().getBooleanExtra("isFromScene", false)) {
                Intent intent = new Intent(this, LauncherInviteUI.class);
                intent.putExtra("shop_id", shopId);
                intent.putExtra("shop_thumb", shopThumb);
                intent.putExtra("shop_price", shopPrice);
                intent.putExtra("category", category);
                intent.putExtra("shop_address", shopAddress);
                intent.putExtra("shop_name", shopName);
                intent.putExtra("groupon_num", grouponNum);
                intent.putExtra("isFromScene", true);
                intent.putExtra("isRoam", getIntent().getBooleanExtra("isRoam", false));
                intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0));
                intent.putExtra("lon", getIntent().getDoubleExtra("lon", 0));
                startActivity(intent);
                AppUtils.applyTransition(this, true);
                DatingUtils.getInstance().finishActivities();
            } else {
                // The constant is on the left, so a null launcherFrom simply fails the test.
                if (LauncherInviteUI.launcherTag.equals(launcherFrom)) {
                    // This local broadcast carries the shop fields. lat and lon are parsed from
                    // shopInfo's strings only once details have loaded, and they must be numeric
                    // text.
                    Intent intent = new Intent("sence_broad_cast_action");
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("shop_thumb", shopThumb);
                    intent.putExtra("shop_price", shopPrice);
                    intent.putExtra("category", category);
                    intent.putExtra("shop_address", shopAddress);
                    intent.putExtra("shop_name", shopName);
                    intent.putExtra("groupon_num", grouponNum);
                    if (shopInfo != null) {
                        intent.putExtra("lat", Double.parseDouble(shopInfo.getLat()));
                        intent.putExtra("lon", Double.parseDouble(shopInfo.getLng()));
                    }

                    // 广播该新的地址
                    LocalBroadcastManager.getInstance(ShopDetailUI.this).sendBroadcast(intent);
                    DatingUtils.getInstance().finishActivities();
                    finish();
                } else if (DatingUtils.getInstance().hasSpecialGuest()) {
                    DatingUtils.getInstance().createChatGroup();
                    DatingUtils.getInstance().finishActivities();
                } else {
                    // Opens LauncherInviteSimpleUI with no extras.
                    Intent intent = new Intent(ShopDetailUI.this, LauncherInviteSimpleUI.class);
                    startActivity(intent);
                    AppUtils.applyTransition(ShopDetailUI.this, true);
                }
            }
            break;
        case R.id.shop_detail_address:
            // Passes lat and lon as strings, unlike the doubles in the broadcast above. This needs
            // shopInfo to be loaded.
            Intent intent = new Intent(ShopDetailUI.this, ChattingLocationUI.class);
            intent.putExtra("lat", shopInfo.getLat());
            intent.putExtra("lon", shopInfo.getLng());
            startActivity(intent);
            AppUtils.applyTransition(this, false);
            break;
        case R.id.shop_detail_address_phone:
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + shopInfo.getTelephone()));
            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialIntent);
            break;
        case R.id.shop_detail_event_more:
            // The product list receives only the category and the shop id.
            Intent productListIntent = new Intent(this, ShopProductListUI.class);
            productListIntent.putExtra("category", category);
            productListIntent.putExtra("shop_id", shopId);
            startActivity(productListIntent);
            AppUtils.applyTransition(this, false);
            break;
        case R.id.shop_detail_heart:
            if (!collecting) {
                collectShop(category, shopId);
            }
            break;
        }
    }

}
