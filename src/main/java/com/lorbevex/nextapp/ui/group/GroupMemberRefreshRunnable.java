/*
 * Runnable that reloads the member list while the pull-to-refresh indicator is showing.
 */
package com.lorbevex.nextapp.ui.group;

class GroupMemberRefreshRunnable implements Runnable {

    final GroupMemberListUI activity;

    GroupMemberRefreshRunnable(GroupMemberListUI activity) {
        this.activity = activity;
    }

    /**
     * Turns the refresh indicator on before calling loadMembers.
     */
    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadMembers();
    }
}
