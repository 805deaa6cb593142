/*
 * Initial load posted by initData; it shows the spinner and requests the category table, whose
 * callback then loads the shops.
 */
package com.lorbevex.nextapp.roam;

class SceneRefreshTask implements Runnable {
	final RomaSceneListFragment fragment;
	
	SceneRefreshTask(RomaSceneListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.requestSecondAll();
	}
}
