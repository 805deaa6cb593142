/*
 * Maps a share-menu index on HotDynamicDetailUI to a share call. Indexes 0 and 1 both call
 * wxEventHelper.shareDynamicToWx and differ only in the boolean argument, false or true. Index 2
 * calls shareDynamicToQq with the author's nickname, avatar and message, and any other index does
 * nothing.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

class HotDynamicShareListener implements OnIndexSelectedListener{

	final HotDynamicDetailUI detailUI;
	
	HotDynamicShareListener(HotDynamicDetailUI ui){
		this.detailUI = ui;
	}
	
	@Override
	public void onSelected(int index) {
		switch (index) {
		case 0:
			// When the dynamic has images, the disc-cache file path of the first image's thumbnail
			// is passed; when the image list is null or empty, null is passed instead.
			if(detailUI.dynamic.getImageList() != null && detailUI.dynamic.getImageList().size() > 0){
				String filePath=NextApplication.imageLoader.getDiscCache()
						.get(detailUI.dynamic.getImageList().get(0).getThumb()).getPath();
				detailUI.wxEventHelper
						.shareDynamicToWx(
								detailUI,
								detailUI.getIntent(),
								detailUI.wxUtils,
								false,detailUI.dynamic.getDoid(),
								detailUI.dynamic.getUser()
										.getNickname(),
								detailUI.dynamic.getMessage(),
								filePath);
			}else{
				detailUI.wxEventHelper
				.shareDynamicToWx(
						detailUI, 
						detailUI.getIntent(),
						detailUI.wxUtils,
						false,detailUI.dynamic.getDoid(),
						detailUI.dynamic.getUser()
								.getNickname(),
						detailUI.dynamic.getMessage(), null);
			}
			break;
		case 1:
			// Identical to case 0 except that true is passed as the boolean argument.
			if(detailUI.dynamic.getImageList() != null && detailUI.dynamic.getImageList().size() > 0){
				String filePath=NextApplication.imageLoader.getDiscCache()
						.get(detailUI.dynamic.getImageList().get(0).getThumb()).getPath();
				detailUI.wxEventHelper
						.shareDynamicToWx(
								detailUI,
								detailUI.getIntent(),
								detailUI.wxUtils,
								true,detailUI.dynamic.getDoid(),
								detailUI.dynamic.getUser()
								.getNickname(),
								detailUI.dynamic.getMessage(),
								filePath);
			}else{
				detailUI.wxEventHelper
				.shareDynamicToWx(
						detailUI, 
						detailUI.getIntent(),
						detailUI.wxUtils,
						true,detailUI.dynamic.getDoid(),
						detailUI.dynamic.getUser()
								.getNickname(),
						detailUI.dynamic.getMessage(), null);
			}
			break;
		case 2:
			// This call passes the author's avatar rather than a cached image path.
			detailUI.wxEventHelper.shareDynamicToQq(detailUI,detailUI.dynamic.getDoid(),
					detailUI.dynamic.getUser()
							.getNickname(),detailUI.dynamic.getUser().getAvatar(), 
							detailUI.dynamic.getMessage());
			break;
		default:
			break;
		}
	}

}
