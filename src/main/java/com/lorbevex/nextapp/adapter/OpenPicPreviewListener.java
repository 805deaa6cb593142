/*
 * Opens ScanLargePic for a single-picture feed row, passing every image's full pic value in
 * getImages() order, not the thumb shown in the row, with isOurSelf false; the adapter's context
 * must be an Activity for the transition cast.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

class OpenPicPreviewListener implements android.view.View.OnClickListener {
    final DynamicFeedAdapter adapter;
    private final FeedItem item;

    OpenPicPreviewListener(DynamicFeedAdapter adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ScanLargePic.class);
        ArrayList<String> picList = new ArrayList<String>();
        for (int i = 0; i < item.getImages().size(); i++) {
            picList.add(((PicInfo) item.getImages().get(i)).getPic());
        }
        intent.putStringArrayListExtra("picList", picList);
        // Starts at index 0 because the adapter attaches this listener only when the item has
        // exactly one picture.
        intent.putExtra("position", 0);
        intent.putExtra("isOurSelf", false);
        adapter.context.startActivity(intent);
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
