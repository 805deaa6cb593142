/*
 * Delayed job for PeopleFilterListener that shows the refresh spinner and reloads page 1 of
 * people, using the gender code the fragment holds when the job runs.
 */
package com.lorbevex.nextapp.roam;

class PeopleFilterRefreshTask implements Runnable {
	final PeopleFilterListener filterListener;
	
	PeopleFilterRefreshTask(PeopleFilterListener filterListener) {
		this.filterListener = filterListener;
	}
	
	public void run() {
		filterListener.fragment.refreshLayout.setRefreshing(true);
		filterListener.fragment.loadPeople(1, filterListener.fragment.currentGender);
	}
}
