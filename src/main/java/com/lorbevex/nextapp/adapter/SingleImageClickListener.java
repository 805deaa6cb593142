/*
 * Opens ScanLargePic for a row that shows exactly one image, with the same extras as
 * GridItemClickListener.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

final class SingleImageClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    private final Dynamic dynamic;

    SingleImageClickListener(DynamicAdapter adapter, Dynamic dynamic) {
		this.adapter = adapter;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity,ScanLargePic.class);
        ArrayList<String> picList = new ArrayList<String>();
        // getView sets this listener only when the list holds one image, so picList ends with one
        // element.
        for (int a = 0; a < dynamic.getImageList().size(); a++) {
            picList.add(((PicInfo) dynamic.getImageList().get(a)).getPic());
        }

        intent.putStringArrayListExtra("picList", picList);
        // Position is fixed at 0, the only image.
        intent.putExtra("position", 0);
        intent.putExtra("isOurSelf", false);
        adapter.context.startActivity(intent);
        AppUtils.applyTransition(adapter.activity, false);
    }

}
