/*
 * Opens the full-size image viewer when a feed item's single sized image is tapped. It passes the
 * pic string of every image and starts at index 0, which is the only image on this path, with the
 * own-images flag set to false.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;

class PicClickListener implements View.OnClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	PicClickListener(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ScanLargePic.class);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < dynamic.getImages().size(); i++) {
			list.add(dynamic.getImages().get(i).getPic());
		}
		intent.putStringArrayListExtra("picList", list);
		intent.putExtra("position", 0);
		intent.putExtra("isOurSelf", false);
		adapter.context.startActivity(intent);
		AppUtils.applyTransition(adapter.activity, false);
	}
}
