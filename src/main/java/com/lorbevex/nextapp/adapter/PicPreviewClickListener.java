/*
 * Tap handler on a post's picture preview that opens ScanLargePic on all the post's pictures,
 * starting at the first.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

class PicPreviewClickListener implements View.OnClickListener {
	private final FeedItem dynamic;
	final GroupSpaceAdapter adapter;

	PicPreviewClickListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic) {
		adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.activity, ScanLargePic.class);
		ArrayList<String> list = new ArrayList<String>();
		// Builds the url list from the post's images in their order.
		for (int j = 0; j < dynamic.getImages().size(); j++) {
			list.add(((PicInfo) dynamic.getImages().get(j)).getPic());
		}
		i.putStringArrayListExtra("picList", list);
		// Always opens at index 0, whichever picture is shown.
		i.putExtra("position", 0);
		i.putExtra("isOurSelf", false);
		adapter.context.startActivity(i);
		AppUtils.applyTransition(adapter.activity, false);
	}
}
