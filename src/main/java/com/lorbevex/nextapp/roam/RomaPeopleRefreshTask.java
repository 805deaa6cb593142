/*
 * Runnable that turns on the people list's refresh spinner and reloads page 1 with the gender code
 * the fragment holds when it runs.
 */
package com.lorbevex.nextapp.roam;

class RomaPeopleRefreshTask implements Runnable {
	final RomaPeopleListFragment fragment;
	
	RomaPeopleRefreshTask(RomaPeopleListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.loadPeople(1, fragment.currentGender);
	}
}
