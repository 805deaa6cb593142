/*
 * Shares selectedDynamic according to the index chosen in the share dialog. Indices 0 and 1 call
 * shareDynamicToWx with its boolean set to false and true. Both pass the doid, the author's
 * nickname, the message and a thumbnail path from the first image when one exists. Index 2 calls
 * shareDynamicToQq with the author's thumb, and any other index does nothing.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

class DynamicShareListener implements OnIndexSelectedListener {
	
	final DynamicListUI dynamicListUI;
	
	DynamicShareListener(final DynamicListUI dynamicListUI)
	{
		this.dynamicListUI = dynamicListUI;
	}

	@Override
	public void onSelected(int index) {
		switch (index) {
		case 0:
			// The thumbnail path is the image loader's disc-cache file for the first image's
			// thumb; a null or empty image list passes null instead.
			if (dynamicListUI.selectedDynamic.getImageList() != null
					&& dynamicListUI.selectedDynamic.getImageList().size() > 0) {
				String thumbPath = NextApplication.imageLoader
						.getDiscCache()
						.get(dynamicListUI.selectedDynamic.getImageList()
								.get(0).getThumb()).getPath();
				dynamicListUI.shareManager
						.shareDynamicToWx(dynamicListUI, dynamicListUI.getIntent(), dynamicListUI.wxUtils, false,
								dynamicListUI.selectedDynamic.getDoid(), dynamicListUI.selectedDynamic
										.getUser().getNickname(), dynamicListUI.selectedDynamic
										.getMessage(), thumbPath);
			} else {
				dynamicListUI.shareManager
						.shareDynamicToWx(dynamicListUI, dynamicListUI.getIntent(), dynamicListUI.wxUtils, false,
								dynamicListUI.selectedDynamic.getDoid(), dynamicListUI.selectedDynamic
										.getUser().getNickname(), dynamicListUI.selectedDynamic
										.getMessage(), null);
			}
			break;
		// This case repeats case 0 with the boolean argument set to true.
		case 1:
			if (dynamicListUI.selectedDynamic.getImageList() != null
					&& dynamicListUI.selectedDynamic.getImageList().size() > 0) {
				String thumbPath = NextApplication.imageLoader
						.getDiscCache()
						.get(dynamicListUI.selectedDynamic.getImageList()
								.get(0).getThumb()).getPath();
				dynamicListUI.shareManager
						.shareDynamicToWx(dynamicListUI, dynamicListUI.getIntent(), dynamicListUI.wxUtils, true,
								dynamicListUI.selectedDynamic.getDoid(), dynamicListUI.selectedDynamic
										.getUser().getNickname(), dynamicListUI.selectedDynamic
										.getMessage(), thumbPath);
			} else {
				dynamicListUI.shareManager
						.shareDynamicToWx(dynamicListUI, dynamicListUI.getIntent(), dynamicListUI.wxUtils, true,
								dynamicListUI.selectedDynamic.getDoid(), dynamicListUI.selectedDynamic
										.getUser().getNickname(), dynamicListUI.selectedDynamic
										.getMessage(), null);
			}
			break;
		case 2:
			// This call uses the author's thumb instead of an image of the dynamic, so it does not
			// check the image list.
			dynamicListUI.shareManager
					.shareDynamicToQq(dynamicListUI, dynamicListUI.selectedDynamic.getDoid(), dynamicListUI.selectedDynamic
							.getUser().getNickname(), dynamicListUI.selectedDynamic
							.getUser().getThumb(), dynamicListUI.selectedDynamic
							.getMessage());
			break;
		}
	}
}
