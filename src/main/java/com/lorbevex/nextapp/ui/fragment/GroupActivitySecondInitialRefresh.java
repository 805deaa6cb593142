/*
 * Requests page 1 of the my-activities list, which GroupActivityListCallback clears and then
 * refills.
 */
package com.lorbevex.nextapp.ui.fragment;

class GroupActivitySecondInitialRefresh implements Runnable {

    final GroupActivityFragment fragment;

    GroupActivitySecondInitialRefresh(GroupActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMyActivities(1);
    }
}
