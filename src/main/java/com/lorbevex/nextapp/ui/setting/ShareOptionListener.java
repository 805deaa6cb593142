/*
 * Sends the post to the share target picked in the share dialog, through detailUI.shareManager.
 * Indexes 0 and 1 both call shareDynamicToWx and differ only in its boolean flag, which is false
 * for 0 and true for 1. When the post has images, they attach the disc-cached file of the first
 * image's thumbnail. Index 2 calls shareDynamicToQq with the author's avatar in place of a local
 * image, and other indexes do nothing.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

import java.io.File;

class ShareOptionListener implements OnIndexSelectedListener {
	final DynamicDetailUI detailUI;

	ShareOptionListener(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onSelected(int position) {
	  switch (position)
          {
            case 0:
              if ((this.detailUI.dynamic.getImageList() != null) && (this.detailUI.dynamic.getImageList().size() > 0))
              {
                // Only the first image is shared, as the File that the image loader's disc cache
                // returns for its thumb key.
                File imgFile = NextApplication.imageLoader.getDiscCache().get(this.detailUI.dynamic.getImageList().get(0).getThumb());
                this.detailUI.shareManager.shareDynamicToWx(this.detailUI, this.detailUI.getIntent(), this.detailUI.wxUtils, false, this.detailUI.dynamic.getDoid(), this.detailUI.dynamic.getUser()
                  .getNickname(), this.detailUI.dynamic.getMessage(), imgFile.getPath());
              }
              else
              {
                // Without images, null is passed as the image path, while the post id, the
                // author's nickname and the message are still sent.
                this.detailUI.shareManager.shareDynamicToWx(this.detailUI, this.detailUI.getIntent(), this.detailUI.wxUtils, false, this.detailUI.dynamic.getDoid(), this.detailUI.dynamic.getUser()
                  .getNickname(), this.detailUI.dynamic.getMessage(), null);
              }
              break;
            case 1:
              if ((this.detailUI.dynamic.getImageList() != null) && (this.detailUI.dynamic.getImageList().size() > 0))
              {
                File imgFile = NextApplication.imageLoader.getDiscCache().get(this.detailUI.dynamic.getImageList().get(0).getThumb());
                this.detailUI.shareManager.shareDynamicToWx(this.detailUI, this.detailUI.getIntent(), this.detailUI.wxUtils, true, this.detailUI.dynamic.getDoid(), this.detailUI.dynamic.getUser()
                  .getNickname(), this.detailUI.dynamic.getMessage(), imgFile.getPath());
              }
              else
              {
                this.detailUI.shareManager.shareDynamicToWx(this.detailUI, this.detailUI.getIntent(), this.detailUI.wxUtils, true, this.detailUI.dynamic.getDoid(), this.detailUI.dynamic.getUser()
                  .getNickname(), this.detailUI.dynamic.getMessage(), null);
              }
              break;
            case 2:
              // QQ sharing takes no local file; it passes the author's nickname and avatar along
              // with the message.
              this.detailUI.shareManager.shareDynamicToQq(this.detailUI, this.detailUI.dynamic.getDoid(), this.detailUI.dynamic.getUser().getNickname(), this.detailUI.dynamic.getUser().getAvatar(), this.detailUI.dynamic.getMessage());
              break;
          }
	}
}
