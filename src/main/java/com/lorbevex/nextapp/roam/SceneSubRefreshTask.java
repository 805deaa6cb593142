/*
 * Reload for SceneSubClickListener, reaching the fragment through its category listener: it shows
 * the spinner, then loads page 1 with the category and categoryId set by the click, or fetches
 * categories first if they are null.
 */
package com.lorbevex.nextapp.roam;

class SceneSubRefreshTask implements Runnable {
	final SceneSubClickListener subListener;
	
	SceneSubRefreshTask(SceneSubClickListener subListener) {
		this.subListener = subListener;
	}
	
	public void run() {
		subListener.categoryListener.fragment.refreshLayout.setRefreshing(true);
		if(subListener.categoryListener.fragment.categories==null) {
			subListener.categoryListener.fragment.requestSecondAll();
		} else {
			subListener.categoryListener.fragment.loadScenes(1,subListener.categoryListener.fragment.category,subListener.categoryListener.fragment.categoryId,"");
		}
	}
}
