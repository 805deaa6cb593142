/*
 * Handles a tap on an image in the detail screen by opening ScanLargePic. It gathers the pic value
 * of each image of the shown dynamic into picList, passes the tapped position and isOurSelf false,
 * starts the activity and applies AppUtils.applyTransition.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

class DynamicImageClickListener implements AdapterView.OnItemClickListener {
	
	final DynamicDetailUI dynamicDetailUI;
	
	DynamicImageClickListener(final DynamicDetailUI dynamicDetailUI)
	{
		this.dynamicDetailUI = dynamicDetailUI;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(dynamicDetailUI, ScanLargePic.class);
		ArrayList<String> picList = new ArrayList<String>();
		for (int j = 0; j < dynamicDetailUI.dynamic.getImageList().size(); j++) {
			picList.add(dynamicDetailUI.dynamic.getImageList().get(j).getPic());
		}
		i.putStringArrayListExtra("picList", picList);
		// The tapped position is passed unchanged as an index into picList: tapping the third item
		// gives 2.
		i.putExtra("position", position);
		i.putExtra("isOurSelf", false);
		dynamicDetailUI.startActivity(i);
		AppUtils.applyTransition(dynamicDetailUI, false);
	}
}
