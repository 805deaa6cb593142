/*
 * Opens ScanLargePic for a tapped cell of a row's image grid, passing every image's getPic string
 * and the tapped index.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;

    GridItemClickListener(DynamicAdapter adapter, Dynamic dynamic) {
		this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.activity,ScanLargePic.class);
        ArrayList<String> picList = new ArrayList<String>();
        // The list keeps the image order, so the grid position indexes into it; the third cell
        // sends position 2.
        for (int a = 0; a < dynamic.getImageList().size(); a++) {
            picList.add(((PicInfo) dynamic.getImageList().get(a)).getPic());
        }
        intent.putStringArrayListExtra("picList", picList);
        intent.putExtra("position", position);
        // This adapter always sends false for isOurSelf.
        intent.putExtra("isOurSelf", false);
        // Started through the adapter's context, while the transition uses its activity.
        adapter.context.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
    }

}
