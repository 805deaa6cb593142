/*
 * Shares a feed item from a three-way choice. Index 0 and 1 both send it to WeChat and differ only
 * in the boolean flag passed. Index 2 sends it to QQ with the avatar instead of an image, and any
 * other index does nothing.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.custom.OnIndexSelectedListener;
import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.model.PicInfo;

class DynamicActionHandler implements OnIndexSelectedListener {
	private final FeedItem item;
	final MainYueNiFragmentUI fragment;

	DynamicActionHandler(MainYueNiFragmentUI fragment, FeedItem item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onSelected(int which) {
		switch (which) {
			case 0:
				// With at least one image, the local disk-cache file of the first image's
				// thumbnail is shared. Without images the share is made with a null image path.
				if (item.getImages() != null && item.getImages().size() > 0) {
					String imgPath = NextApplication.imageLoader.getDiscCache().get(((PicInfo)item.getImages().get(0)).getThumb()).getPath();
					fragment.shareHandler.shareDynamicToWx(this.fragment.getActivity(),this.fragment.getActivity().getIntent(),
							this.fragment.wxUtils, false, String.valueOf(this.item.getDoid()),
							this.item.getNickname(), this.item.getMessage() ,
							imgPath);
					break;
				}
				fragment.shareHandler.shareDynamicToWx(this.fragment.getActivity(),this.fragment.getActivity().getIntent(),
						this.fragment.wxUtils, false, String.valueOf(this.item.getDoid()),
						this.item.getNickname(), this.item.getMessage(), null);
				break;
			case 1:
				// Same as index 0 except the flag passed to shareDynamicToWx is true.
				if (item.getImages() != null && item.getImages().size() > 0) {
					String imgPath = NextApplication.imageLoader.getDiscCache().get(((PicInfo)item.
							getImages().get(0)).getThumb()).getPath();
					this.fragment.shareHandler.shareDynamicToWx(this.fragment.getActivity(),this.fragment.getActivity().getIntent(),
							this.fragment.wxUtils, true, String.valueOf(this.item.getDoid()),
							this.item.getNickname(), this.item.getMessage() ,
							imgPath);
					break;
				}

				this.fragment.shareHandler.shareDynamicToWx(this.fragment.getActivity(),this.fragment.getActivity().getIntent(),
						this.fragment.wxUtils, true, String.valueOf(this.item.getDoid()),
						this.item.getNickname(), this.item.getMessage() ,
						null);
				break;
			// The QQ share takes the author's avatar URL rather than a cached image file.
			case 2:
				fragment.shareHandler.shareDynamicToQq(this.fragment.getActivity(), String.valueOf(this.item.getDoid()),
						this.item.getNickname(), this.item.getAvatar(),
						this.item.getMessage());
				break;
		}
	}
}
