/*
 * Opens the full-size image viewer when an image grid cell is tapped. It collects the pic string
 * of every image in order and passes the tapped cell's position so the viewer starts at that
 * image, with the own-images flag set to false.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.FeedItem;

import java.util.ArrayList;

class GridItemClickListener2 implements AdapterView.OnItemClickListener {
	final DynamicAdapter2 adapter;
	private final FeedItem dynamic;

	GridItemClickListener2(DynamicAdapter2 adapter, FeedItem dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(adapter.activity, ScanLargePic.class);
		ArrayList<String> list = new ArrayList<String>();
		int length = dynamic.getImages().size();
		for (int i = 0; i < length; i++) {
			list.add(dynamic.getImages().get(i).getPic());
		}
		intent.putStringArrayListExtra("picList", list);
		intent.putExtra("position", position);
		intent.putExtra("isOurSelf", false);
		// The activity is started through the adapter's context, but the transition is applied on
		// the adapter's activity.
		adapter.context.startActivity(intent);
		AppUtils.applyTransition(adapter.activity, false);
	}
}
