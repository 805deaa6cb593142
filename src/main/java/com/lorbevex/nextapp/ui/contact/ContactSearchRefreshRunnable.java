/*
 * Delayed search step: shows the refresh spinner, then searches for the current text of the
 * screen's search input.
 */
package com.lorbevex.nextapp.ui.contact;

class ContactSearchRefreshRunnable implements Runnable {
    private final ContactSearchEditorListener listener;

    ContactSearchRefreshRunnable(ContactSearchEditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.ui.swipeRefresh.setRefreshing(true);
        listener.ui.searchNick(listener.ui.searchInput.getText().toString());
    }
}
