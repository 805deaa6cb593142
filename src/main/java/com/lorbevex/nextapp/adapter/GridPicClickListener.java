package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

class GridPicClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DynamicFeedAdapter adapter;
    private final FeedItem item;

    GridPicClickListener(DynamicFeedAdapter adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid tap. position is the tapped cell and is sent as the start index into picList, which
        // lists getPic() values in getImages() order. The context must be an Activity for the
        // transition cast.
        Intent intent = new Intent(adapter.context, ScanLargePic.class);
        ArrayList<String> picList = new ArrayList<String>();
        for (int j = 0; j < item.getImages().size(); j++) {
            picList.add(((PicInfo) item.getImages().get(j)).getPic());
        }
        intent.putStringArrayListExtra("picList", picList);
        intent.putExtra("position", position);
        intent.putExtra("isOurSelf", false);
        adapter.context.startActivity(intent);
        AppUtils.applyTransition((Activity) adapter.context, false);
    }
}
