/*
 * Opens the large-picture viewer for a feed entry's single picture, starting at the first image.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;

class ImageClickListener2 implements View.OnClickListener {
    final HotDynamicAdapter adapter;
    private final int count;
    private final FeedItem dynamic;

    ImageClickListener2(HotDynamicAdapter adapter, int count, FeedItem dynamic) {
        this.adapter = adapter;
        this.count = count;
        this.dynamic = dynamic;
    }

    /**
     * The count is fixed when the row binds, taken from the entry's picture list, and is 1 on the
     * single-picture path. Only that many URLs are collected, and the viewer starts at position 0
     * with isOurSelf false.
     */
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ScanLargePic.class);
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pics.add(((PicInfo) dynamic.getImages().get(i)).getPic());
        }
        intent.putStringArrayListExtra("picList", pics);
        intent.putExtra("position", 0);
        intent.putExtra("isOurSelf", false);
        adapter.context.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
    }
}
