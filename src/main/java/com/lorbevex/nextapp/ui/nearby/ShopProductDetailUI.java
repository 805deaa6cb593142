/*
 * Shows one group deal. initData reads category, groupon_id and shop_id from the intent and sends
 * a "scenes"/"goodsinfo" request, with this activity as the callback. onRequestStart replaces the
 * scroll view with the spinning refresh icon, and onError leaves the panel up as a retry prompt.
 * onSuccess parses "events" into a GroupDeal, stores it in productInfo and binds it. The buy
 * button opens the deal's URL in WebViewUI only after a deal with a non-empty URL has loaded.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.GroupDeal;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.setting.WebViewUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopProductDetailUI extends BaseFragmentActivity implements ResponseCallback {
    private ImageView productImageView;
    private TextView introView;
    private AlwaysMarqueeTextView contentView;
    private TextView priceView;
    private TextView buyButton;
    private TextView noticeView;
    private LinearLayout noticeLayout;
    private int category, grouponId;
    private int screenWidth;
    private String shopId;
    private NetRequest netRequest;
    private GroupDeal productInfo;

    /**
     * Numeric arguments are sent as strings, and uid and token come from
     * NextApplication.currentUser. Results reach this activity's onRequestStart, onSuccess and
     * onError.
     */
    private void loadProductDetail(int category, String shop_id, int groupon_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("category", category + "");
        params.put("shop_id", shop_id);
        params.put("groupon_id", groupon_id + "");
        params.put("uid", NextApplication.currentUser.getUid());
        JSONObject jsonObject = netRequest.buildParams("scenes", "goodsinfo",
                NextApplication.currentUser.getToken(), params);
        netRequest.request(jsonObject, this);
    }

    /**
     * Sizes the image to the screen width and four fifths of that as height. For example, a 720 px
     * wide screen gives 720 × 576.
     */
    private void bindProductInfo(GroupDeal groupDeal) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth,
                screenWidth * 4 / 5);
        productImageView.setLayoutParams(p);

        introView.setText(groupDeal.getIntro());
        // The deal's address goes into the marquee view found under the shop_detail_address id.
        contentView.setText(groupDeal.getAddress());
        priceView.setText(getString(R.string.event_invite_activitys_pay, groupDeal.getPrice()));

        if (TextUtils.isEmpty(groupDeal.getNotice())) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            // Turns each two-character sequence of a backslash followed by n into a real line
            // break, so "a\nb" as literal text shows as two lines.
            noticeView.setText(groupDeal.getNotice().replace("\\n", "\n"));
        }

        // Replaces the generic title set in initData with the deal's name.
        setTitleText(groupDeal.getName());

        NextApplication.displayImageBg(productImageView, groupDeal.getPic());
    }

    private RelativeLayout emptyLayout;
    private ImageView emptyIconView;
    private TextView emptyTextView;
    private Animation refreshAnim;

    /**
     * Unlike the shop screen, this removes the scroll view with GONE and finds it by id on each
     * call.
     */
    private void showErrorState(boolean show) {
        if (show) {
            emptyIconView.setImageResource(R.drawable.icon_refrush);
            emptyTextView.setText(R.string.empty_net_error);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyIconView.setVisibility(View.VISIBLE);
            findViewById(R.id.scroll).setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            findViewById(R.id.scroll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始刷新图标的旋转动画
     */
    private void startRefreshAnim() {
        if (emptyIconView != null) {
            emptyIconView.setVisibility(View.VISIBLE);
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
        // Has no null guard, so initViews must have run first.
        emptyIconView.clearAnimation();
        emptyIconView.setVisibility(View.INVISIBLE);
        if (refreshAnim != null) {
            refreshAnim.cancel();
        }
    }

    /**
     * Any error brings up the retry panel; a null error toasts msg instead of the generic load
     * error.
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
        // Stops the spinner and then clears the error panel before binding, so the icon is
        // re-enabled even before the data is shown.
        stopRefreshAnim();

        showErrorState(false);
        emptyIconView.setEnabled(true);
        findViewById(R.id.scroll).setVisibility(View.VISIBLE);

        // The deal arrives under the "events" key; optJSONObject gives null when that key is
        // missing or not an object.
        productInfo = new GroupDeal().fromJson(responseJSON.optJSONObject("events"));
        bindProductInfo(productInfo);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.shop_product_detail);
    }

    @Override
    protected void initViews() {
        productImageView = (ImageView) findViewById(R.id.shop_product_detail_image);
        introView = (TextView) findViewById(R.id.shop_product_detail_content);
        contentView = (AlwaysMarqueeTextView) findViewById(R.id.shop_detail_address);
        priceView = (TextView) findViewById(R.id.shop_product_detail_price);
        buyButton = (TextView) findViewById(R.id.shop_product_detail_buy);
        noticeView = (TextView) findViewById(R.id.shop_product_detail_notice);
        noticeLayout = (LinearLayout) findViewById(R.id.shop_product_detail_notice_linear);
        // This screen leaves the average-price and phone rows empty, so it hides them.
        findViewById(R.id.shop_detail_address_average).setVisibility(View.GONE);// 平均
        findViewById(R.id.shop_detail_address_call_linear).setVisibility(View.GONE);// 电话

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_like_rela);
        emptyIconView = (ImageView) findViewById(R.id.empty_like_icon);
        emptyTextView = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    protected void initListeners() {
        buyButton.setOnClickListener(this);
        emptyIconView.setOnClickListener(this);
    }

    @Override
    public void onRequestStart() {
        // Shows the error panel only to host the spinner and hides its text, so only the spinning
        // icon is visible during the request.
        findViewById(R.id.scroll).setVisibility(View.GONE);
        startRefreshAnim();
        showErrorState(true);
        emptyTextView.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.title_shop_product_detail));
        netRequest = NetRequest.getInstance();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        // Reads the extras without a null check, so they must be present. A missing groupon_id
        // becomes 0.
        category = getIntent().getExtras().getInt("category");
        grouponId = getIntent().getExtras().getInt("groupon_id");
        shopId = getIntent().getExtras().getString("shop_id");

        loadProductDetail(category, shopId, grouponId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Disables the icon until onSuccess or onError re-enables it, so a single tap triggers
        // only one request.
        case R.id.empty_like_icon:
            startRefreshAnim();
            emptyTextView.setVisibility(View.INVISIBLE);
            emptyIconView.setEnabled(false);
            loadProductDetail(category, shopId, grouponId);
            break;
        case R.id.shop_product_detail_buy:
            // Does nothing until a deal has loaded and has a non-empty URL.
            if (productInfo == null || TextUtils.isEmpty(productInfo.getUrl())) {
                return;
            }
            Intent intent = new Intent(ShopProductDetailUI.this, WebViewUI.class);
            intent.putExtra("loadUrl", productInfo.getUrl());
            intent.putExtra("title", getString(R.string.buy_the_product));
            startActivity(intent);
            AppUtils.applyTransition(ShopProductDetailUI.this, false);
            break;
        }
    }

}
