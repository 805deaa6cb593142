/*
 * Opens the large-picture viewer when a post image is tapped. It copies the pic string of every
 * image in the post into a list and passes that list with the tapped position, so the viewer
 * starts at the tapped image. isOurSelf is sent as false.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final GroupSpaceDetailUI owner;

	PhotoItemClickListener(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(owner, ScanLargePic.class);
		ArrayList<String> picList = new ArrayList<String>();
		for (int i = 0; i < owner.dynamicInfo.getImageList().size(); i++) {
			picList.add(((PicInfo) owner.dynamicInfo.getImageList().get(i)).getPic());
		}
		intent.putStringArrayListExtra("picList", picList);
		intent.putExtra("position", position);
		intent.putExtra("isOurSelf", false);
		owner.startActivity(intent);
		AppUtils.applyTransition(owner, false);
	}
}
