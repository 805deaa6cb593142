/*
 * Fills ShopActivityUI from a loaded shop activity detail. onRequestStart disables refreshIcon
 * while the request is pending. Success and failure both re-enable it and stop the refresh
 * animation, and showLoadState marks failure, or, as the last step of success, the loaded state.
 * On success the JSON becomes shop, and the image pager, apply grid, texts and join and mark
 * buttons are set up. titleBuilder and contentBuilder are then filled for
 * ShopActivityActionListener.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.EventInviteAdapter3;
import com.lorbevex.nextapp.adapter.ShopActivityImageAdapter;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.EventDetail;
import com.evnolor.custom.viewpagerindicator.CirclePageIndicator;

import org.json.JSONObject;

class ShopActivityDetailCallback implements ResponseCallback {

    final ShopActivityUI shopUi;

    ShopActivityDetailCallback(ShopActivityUI shopUi) {
        this.shopUi = shopUi;
    }

    @Override
    public void onRequestStart() {
        shopUi.refreshIcon.setEnabled(false);
    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
        // The refresh animation is stopped on both success and failure.
        shopUi.stopRefreshAnim();
        shopUi.refreshIcon.setEnabled(true);
        if (error != null) {
            error.printStackTrace();
            // Both switch to the load-failure state; a server msg is also toasted.
            shopUi.showLoadState(true);
        } else {
            ToastHelper.show(shopUi, msg);
            shopUi.showLoadState(true);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        shopUi.refreshIcon.setEnabled(true);
        shopUi.stopRefreshAnim();
        shopUi.shop = new EventDetail().fromJson(object);
        int width = shopUi.getResources().getDisplayMetrics().widthPixels;
        // The header is sized to a 5:4 box from the screen width, so a 1080 px wide screen gives
        // an 864 px high header.
        shopUi.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width * 4 / 5));
        shopUi.dataList = shopUi.shop.getApplies();
        // The apply adapter is built from the shop's applies and kept in shopUi, so
        // ShopActivityAddCallback can later add the current user to it.
        shopUi.applyAdapter = new EventInviteAdapter3(shopUi.dataList, shopUi, 0);
        shopUi.applyGrid.setAdapter(shopUi.applyAdapter);
        shopUi.imageAdapter = new ShopActivityImageAdapter(shopUi.getSupportFragmentManager(), shopUi.shop.getImages());
        shopUi.viewPager = (ViewPager) shopUi.findViewById(R.id.pager);
        shopUi.viewPager.setAdapter(shopUi.imageAdapter);
        shopUi.pageIndicator = (CirclePageIndicator) shopUi.findViewById(R.id.indicator);
        // The page indicator is bound only for two or more images; with one image or none it is
        // hidden.
        if (shopUi.shop.getImages().size() > 1) {
            shopUi.pageIndicator.setViewPager(shopUi.viewPager);
        } else {
            shopUi.pageIndicator.setVisibility(View.GONE);
        }
        shopUi.shopNameText.setText(shopUi.shop.getShopName());
        shopUi.themeText.setText(shopUi.shop.getTitle());
        // dateline is parsed with Long.valueOf, which throws NumberFormatException for a
        // non-numeric value; an empty dateline leaves the time text unset.
        if (!TextUtils.isEmpty(shopUi.shop.getDateline())) {
            shopUi.timeText.setText(AppUtils.formatDate(Long.valueOf(shopUi.shop.getDateline())));
        }
        shopUi.addressText.setText(shopUi.shop.getAddress());
        shopUi.connectionText.setText(shopUi.shop.getTelephone());
        shopUi.contentText.setText(shopUi.shop.getMessage());
        // When applies exist, the adapter total comes from applyNum, which must be numeric; a null
        // list gives a total of 0.
        shopUi.applyAdapter.setItemsAndTotal(shopUi.dataList, shopUi.dataList == null ? 0 : Integer.valueOf(shopUi.shop.getApplyNum()));
        // A shop already joined or marked starts with the matching button grey and disabled, the
        // same state ShopActivityAddCallback and ShopActivityMarkCallback set after a change.
        if (shopUi.shop.isAvailable()) {
            shopUi.addInText.setText(shopUi.getString(R.string.event_detail_added));
            shopUi.addInText.setTextColor(shopUi.getResources().getColor(R.color.gray_subtitlle));
            shopUi.addInIcon.setImageResource(R.drawable.shop_activity_report_already);
            shopUi.addInBody.setEnabled(false);
        }
        if (shopUi.shop.isFavorite()) {
            shopUi.markText.setText(shopUi.getString(R.string.already_mark));
            shopUi.markText.setTextColor(shopUi.getResources().getColor(R.color.gray_subtitlle));
            shopUi.markIcon.setImageResource(R.drawable.shop_activity_already_mark);
            shopUi.markBody.setEnabled(false);
        }
        // Appends the share title without clearing it first: a time label with the formatted
        // dateline, then the address label and address, and the message with its label only when
        // the message is not empty.
        shopUi.titleBuilder.append("时间: ");
        if (!TextUtils.isEmpty(shopUi.shop.getDateline())) {
            shopUi.titleBuilder.append(AppUtils.formatTime(Long.valueOf(shopUi.shop.getDateline())));
        }
        shopUi.titleBuilder.append(" 活动地点: ");
        shopUi.titleBuilder.append(shopUi.shop.getAddress());
        if (!TextUtils.isEmpty(shopUi.shop.getMessage())) {
            shopUi.titleBuilder.append("  活动详情： ");
            shopUi.titleBuilder.append(shopUi.shop.getMessage());
        }
        // contentBuilder ends as a share page address that carries the shop id in the aid query
        // parameter.
        shopUi.contentBuilder.append("http://share.example/app/activity_business.html");
        shopUi.contentBuilder.append("?aid=");
        shopUi.contentBuilder.append(shopUi.shop.getId());
        shopUi.showLoadState(false);
    }

}
