/*
 * Builds share text for the current event in the activity's shared tempBuffer, then shows a grid
 * of five share targets. ShareItemListener handles the choice and reads the buffer back. The
 * buffer is cleared before it is filled, so it holds only this tap's text. The order in which grid
 * items are added must match the indexes 0 to 4 that ShareItemListener switches on.
 */
package com.lorbevex.nextapp.ui;

import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ShareItem;

import java.util.ArrayList;
import java.util.List;

// 点击分享约饭按钮
class ShareClickListener implements View.OnClickListener {
    final EventDetailUI activity;

    ShareClickListener(EventDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no event the buffer is not cleared, because setLength(0) sits inside this check; it
        // keeps whatever it held before.
        if (activity.event != null) {
            activity.tempBuffer.setLength(0);
            activity.tempBuffer.append("时间: ");
            // The end time is always written. The address and the content are appended only when
            // non-empty, so an event with neither shares just the time line.
            activity.tempBuffer.append(AppUtils.formatTime(Long.valueOf(activity.event.getEndTime())));
            if (activity.event.getPlace() != null&&!TextUtils.isEmpty(activity.event.getPlace().getAddress())) {
                activity.tempBuffer.append(" 活动地点: ");
                activity.tempBuffer.append(activity.event.getPlace().getAddress());
            }
            if (!TextUtils.isEmpty(activity.event.getContent())) {
                activity.tempBuffer.append("  活动详情： ");
                activity.tempBuffer.append(activity.event.getContent());
            }
        }
        // The order of adding sets the index passed back: 0 weixin_friends, 1 dating_card_pyq, 2
        // qq_friends, 3 main_nearby_dynamic, 4 shared_to_yueni_friends.
        ArrayList<ShareItem> items = new ArrayList<ShareItem>();
        ShareItem weChatItem = new ShareItem(
                activity.getString(R.string.weixin_friends),
                R.drawable.wechat_new);
        ShareItem weChatTravelItem = new ShareItem(
                activity.getString(R.string.dating_card_pyq),
                R.drawable.pengyouquan_new);
        ShareItem qqItem = new ShareItem(
                activity.getString(R.string.qq_friends), R.drawable.shared_to_qq_new);
        ShareItem shareInside = new ShareItem(
                activity.getString(R.string.main_nearby_dynamic),
                R.drawable.shared_to_social_icon);
        ShareItem shareContact = new ShareItem(
                activity.getString(R.string.shared_to_yueni_friends),
                R.drawable.shared_to_yueni_friends);
        items.add(weChatItem);
        items.add(weChatTravelItem);
        items.add(qqItem);
        items.add(shareInside);
        items.add(shareContact);
        AudioDialogView.showShareGrid(activity, new ShareItemListener(this), items);
    }
}
