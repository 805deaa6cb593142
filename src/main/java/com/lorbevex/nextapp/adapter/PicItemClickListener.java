/*
 * Grid tap handler that opens ScanLargePic on the post's pictures, starting at the tapped cell.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

class PicItemClickListener implements AdapterView.OnItemClickListener {
	private final FeedItem dynamic;
	final GroupSpaceAdapter adapter;

	PicItemClickListener(GroupSpaceAdapter groupSpaceAdapter, FeedItem dynamic) {
		adapter = groupSpaceAdapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(adapter.activity, ScanLargePic.class);
		ArrayList<String> list = new ArrayList<String>();
		// The url list keeps the order of the post's images, so the grid position indexes the same
		// picture.
		for (int j = 0; j < dynamic.getImages().size(); j++) {
			list.add(((PicInfo) dynamic.getImages().get(j)).getPic());
		}
		i.putStringArrayListExtra("picList", list);
		// The grid position is the starting index in picList: tapping the third cell opens at
		// index 2.
		i.putExtra("position", position);
		i.putExtra("isOurSelf", false);
		// Started through adapter.context while the transition uses adapter.activity.
		adapter.context.startActivity(i);
		AppUtils.applyTransition(adapter.activity, false);
	}
}
