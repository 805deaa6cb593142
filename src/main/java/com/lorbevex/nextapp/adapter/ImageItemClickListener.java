/*
 * Opens the large-picture viewer from a tap on a grid cell, with every picture of the entry and
 * the tapped cell's position.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final HotDynamicAdapter adapter;
    private final FeedItem dynamic;

    ImageItemClickListener(HotDynamicAdapter adapter, FeedItem dynamic) {
        this.adapter = adapter;
        this.dynamic = dynamic;
    }

    /**
     * The picture list is read at tap time, not at bind time, so the URLs follow the entry's
     * current list. The grid position becomes the viewer's start index, so tapping the third cell
     * opens at index 2.
     */
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        Intent intent = new Intent(adapter.context, ScanLargePic.class);
        ArrayList<String> pics = new ArrayList<>();
        int imageCount = dynamic.getImages().size();
        for (int i = 0; i < imageCount; i++) {
            pics.add(((PicInfo) dynamic.getImages().get(i)).getPic());
        }
        intent.putStringArrayListExtra("picList", pics);
        intent.putExtra("position", position);
        intent.putExtra("isOurSelf", false);
        adapter.context.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
    }
}
