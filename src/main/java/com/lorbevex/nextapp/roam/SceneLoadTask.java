/*
 * Runnable posted by toggleCategoryBg that turns on the spinner, then fetches categories if none
 * are loaded or otherwise reloads page 1 of shops for the current selection.
 */
package com.lorbevex.nextapp.roam;

class SceneLoadTask implements Runnable {
	final RomaSceneListFragment fragment;
	
	SceneLoadTask(RomaSceneListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		if(fragment.categories==null) {
			fragment.requestSecondAll();
		} else {
			fragment.loadScenes(1,fragment.category,fragment.categoryId,"");
		}
	}
}
