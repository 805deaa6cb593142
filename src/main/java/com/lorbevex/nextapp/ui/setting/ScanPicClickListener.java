/*
 * Opens ScanLargePic on the post's images. It copies each image's pic value into a string list,
 * starts at index 0, and sets isOurSelf to false.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

class ScanPicClickListener implements View.OnClickListener {
	final DynamicDetailUI detailUI;

	ScanPicClickListener(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(detailUI, ScanLargePic.class);
		ArrayList<String> list = new ArrayList<String>();
		// The image list must be non-null here; an empty list sends an empty picList.
		for (int i = 0; i < detailUI.dynamic.getImageList().size(); i++) {
			list.add(detailUI.dynamic.getImageList().get(i).getPic());
		}
		intent.putStringArrayListExtra("picList", list);
		intent.putExtra("position", 0);
		intent.putExtra("isOurSelf", false);
		detailUI.startActivity(intent);
		AppUtils.applyTransition(detailUI, false);

	}
}
