/*
 * Turns on the refresh spinner, then calls loadPage(1) to reload the list from its first page.
 */
package com.lorbevex.nextapp.ui.nearby;

class RefreshAddInListTask implements Runnable {
    final GroupActivityAddInListUI ui;

    RefreshAddInListTask(GroupActivityAddInListUI groupActivityAddInListUI) {
        this.ui = groupActivityAddInListUI;
    }

    @Override
    public void run() {
        this.ui.refreshLayout.setRefreshing(true);
        this.ui.loadPage(1);
    }
}
