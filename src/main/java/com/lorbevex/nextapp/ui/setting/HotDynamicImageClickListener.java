/*
 * Opens ScanLargePic for the images of the dynamic shown in HotDynamicDetailUI when a single image
 * view is clicked, starting at the first picture.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

class HotDynamicImageClickListener implements View.OnClickListener {
	HotDynamicImageClickListener(HotDynamicDetailUI ui) {
		this.ui = ui;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(ui, ScanLargePic.class);
		ArrayList<String> picList = new ArrayList<String>();
		// Each PicInfo's pic string is collected in list order, so index 0 of the extra is the
		// dynamic's first image and the viewer can page through the rest.
		for (int i = 0; i < ui.dynamic.getImageList().size(); i ++) {
			picList.add(((PicInfo) ui.dynamic.getImageList().get(i)).getPic());
		}
		intent.putStringArrayListExtra("picList", picList);
		intent.putExtra("position", 0);
		intent.putExtra("isOurSelf", false);
		ui.startActivity(intent);
		AppUtils.applyTransition(ui, false);
	}
	
	final HotDynamicDetailUI ui;
}
