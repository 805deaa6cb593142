/*
 * When run, reloads the detail screen's comments from page 1, which replaces the stored comments
 * on success.
 */
package com.lorbevex.nextapp.ui.group;

class GroupDetailReloadRunnable implements Runnable{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailReloadRunnable(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void run() {
		groupDetailUI.loadComments(1);
	}

}
