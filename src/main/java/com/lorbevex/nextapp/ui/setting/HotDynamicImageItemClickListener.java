/*
 * Opens ScanLargePic on the picture tapped in an image grid of HotDynamicDetailUI, passing every
 * image of the dynamic so the viewer can page through them.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

class HotDynamicImageItemClickListener implements AdapterView.OnItemClickListener {
	HotDynamicImageItemClickListener(HotDynamicDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		Intent intent = new Intent(ui, ScanLargePic.class);
		ArrayList<String> picList = new ArrayList<String>();
		for (int i = 0; i < ui.dynamic.getImageList().size(); i ++) {
			picList.add(((PicInfo) ui.dynamic.getImageList().get(i)).getPic());
		}
		intent.putStringArrayListExtra("picList", picList);
		// The adapter position is passed unchanged as the start index, so grid cells must be in
		// the same order as getImageList; for example, tapping the third cell opens at index 2.
		intent.putExtra("position", position);
		intent.putExtra("isOurSelf", false);
		ui.startActivity(intent);
		AppUtils.applyTransition(ui, false);
	}

	final HotDynamicDetailUI ui;
}
