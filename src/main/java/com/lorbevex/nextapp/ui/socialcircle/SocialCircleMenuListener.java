/*
 * Shares the owner's currentDynamic according to the menu index. Indexes 0 and 1 both call
 * shareDynamicToWx and differ only in the boolean flag, false for 0 and true for 1. Index 2 calls
 * shareDynamicToQq, and any other index does nothing.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

class SocialCircleMenuListener implements OnIndexSelectedListener {

	final SocialCircleUI owner;

	SocialCircleMenuListener(SocialCircleUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSelected(int index) {
		switch (index) {
		case 0:
			// When the dynamic has at least one image, the first image's thumbnail is looked up in
			// the image loader's disc cache and that file path is passed. With a null or empty
			// image list, null is passed.
			if (owner.currentDynamic.getImages() != null && owner.currentDynamic.getImages().size() > 0) {
				String url = NextApplication.imageLoader.getDiscCache()
						.get(owner.currentDynamic.getImages().get(0).getThumb()).getPath();
				owner.shareHandler.shareDynamicToWx(owner, owner.getIntent(), owner.wxUtils, false, String.valueOf(owner.currentDynamic.getDoid()),
						owner.currentDynamic.getNickname(), owner.currentDynamic.getMessage(), url);
			} else {
				owner.shareHandler.shareDynamicToWx(owner, owner.getIntent(), owner.wxUtils, false, String.valueOf(owner.currentDynamic.getDoid()),
						owner.currentDynamic.getNickname(), owner.currentDynamic.getMessage(), null);
			}
			break;
		case 1:
			if (owner.currentDynamic.getImages() != null && owner.currentDynamic.getImages().size() > 0) {
				String url = NextApplication.imageLoader.getDiscCache()
						.get(owner.currentDynamic.getImages().get(0).getThumb()).getPath();
				owner.shareHandler.shareDynamicToWx(owner, owner.getIntent(), owner.wxUtils, true, String.valueOf(owner.currentDynamic.getDoid()),
						owner.currentDynamic.getNickname(), owner.currentDynamic.getMessage(), url);
			} else {
				owner.shareHandler.shareDynamicToWx(owner, owner.getIntent(), owner.wxUtils, true, String.valueOf(owner.currentDynamic.getDoid()),
						owner.currentDynamic.getNickname(), owner.currentDynamic.getMessage(), null);
			}
			break;
		case 2:
			// The QQ share passes the doid as a string, the nickname, avatar and message, but no
			// image path.
			owner.shareHandler.shareDynamicToQq(owner, String.valueOf(owner.currentDynamic.getDoid()), owner.currentDynamic.getNickname(),
					owner.currentDynamic.getAvatar(), owner.currentDynamic.getMessage());
			break;
		default:
			break;
		}
	}

}
