/*
 * Dispatches a share-grid choice to the detail screen's share methods, passing the prepared share
 * text each time.
 */
package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

/**
 * Follows the grid built in showShareDialog: 0 WeChat friends, 1 moments, 2 QQ, 3 own feed, 4 app friends. Any
 * other index does nothing.
 */
class GroupDetailShareListener implements OnIndexSelectedListener{

	/**
	 * The StringBuilder is kept by reference and toString is called at selection time, so text
	 * appended after construction is included.
	 */
	private final StringBuilder text;
	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailShareListener(GroupActivityDetailUI groupDetailUI, StringBuilder shareText){
		this.groupDetailUI = groupDetailUI;
		this.text = shareText;
	}
	
	@Override
	public void onSelected(int index) {
		switch (index) {
		case 0:
			groupDetailUI.shareToWeixin(false, text.toString());
			break;
        case 1:
        	groupDetailUI.shareToWeixin(true, text.toString());
        	break;
        case 2:
        	// This target goes through shareManager and also needs the tid and the detail's
        	// thumbnail.
        	groupDetailUI.shareManager.shareGroupActivityToQq(groupDetailUI, groupDetailUI.tid, groupDetailUI.detail.getThumb(), text.toString());
        	break;
        case 3:
        	groupDetailUI.shareToDynamic(text.toString());
        	break;
        case 4:
        	groupDetailUI.shareToFriends(text.toString());
        	break;
		}
	}

}
