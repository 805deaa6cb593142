package com.lorbevex.nextapp.ui.group;

import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

/**
 * Index 0 and 1 call share with false and true, 2 shares to Sina, 3 copies and 4 reports. Any
 * other index does nothing.
 */
class GroupDetailShareListener implements OnIndexSelectedListener{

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
			// The builder is read at click time, so later changes to it are included.
			groupDetailUI.share(false, text.toString());
			break;
        case 1:
        	groupDetailUI.share(true, text.toString());
        	break;
        case 2:
        	groupDetailUI.shareHelper.shareToSina(groupDetailUI, groupDetailUI.tid, groupDetailUI.activity.getShareImage(), text.toString());
        	break;
        case 3:
        	groupDetailUI.copyText(text.toString());
        	break;
        case 4:
        	groupDetailUI.reportContent(text.toString());
        	break;
		}
	}

}
