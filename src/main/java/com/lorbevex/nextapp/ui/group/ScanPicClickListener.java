/*
 * Opens the large-picture viewer for the detail screen's dynamic, passing the paths of all its
 * images as picList, starting at the first image with isOurSelf set to false, then applies the
 * screen transition.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

class ScanPicClickListener implements View.OnClickListener {
	final GroupSpaceDetailUI spaceUi;
	ScanPicClickListener(GroupSpaceDetailUI in) {
		spaceUi = in;
	}

    @Override
    public void onClick(View v) {
        Intent intentScan = new Intent(spaceUi, ScanLargePic.class);
        ArrayList<String> picPath = new ArrayList<String>();
        // Each image list entry is cast to PicInfo to read its path.
        for(int i = 0; i < spaceUi.dynamicInfo.getImageList().size(); i++){
            picPath.add(((PicInfo) spaceUi.dynamicInfo.getImageList().get(i)).getPic());
        }
        intentScan.putStringArrayListExtra("picList", picPath);
        intentScan.putExtra("position", 0);
        intentScan.putExtra("isOurSelf", false);
        spaceUi.startActivity(intentScan);
        AppUtils.applyTransition(spaceUi, false);
    }
}
