/*
 * Delayed reload for SceneAllClickListener that shows the spinner and loads page 1 with the
 * fragment's category and categoryId, or fetches categories if they are still null.
 */
package com.lorbevex.nextapp.roam;

class SceneAllRefreshTask implements Runnable {
	final SceneAllClickListener allListener;
	
	SceneAllRefreshTask(SceneAllClickListener allListener) {
		this.allListener = allListener;
	}
	
	public void run() {
		allListener.fragment.refreshLayout.setRefreshing(true);
		if(allListener.fragment.categories==null) {
			allListener.fragment.requestSecondAll();
		} else {
			allListener.fragment.loadScenes(1,allListener.fragment.category,allListener.fragment.categoryId,"");
		}
	}
}
