/*
 * Restarts the contact search on every text change. Empty text hides the results panel and returns
 * the mask view's clicks to the owner. Non-empty text shows the panel, cancels any unfinished
 * search and starts a new ContactSearchTask with the upper-cased query.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SelectContactSearchWatcher implements TextWatcher {
    final SelectContactUI owner;

    SelectContactSearchWatcher(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    public synchronized void afterTextChanged(Editable editable) {
        if (editable != null) {
            // Old results are cleared first, whatever the new text is.
            owner.searchResults.clear();

            if (editable.toString().length() <= 0) {
                owner.searchResultView.setVisibility(View.GONE);
                // While there is no query, tapping the mask goes to the owner's click handler.
                // With a query, the mask takes no click listener.
                owner.searchMaskView.setOnClickListener(owner);
            } else {
                owner.searchResultView.setVisibility(View.VISIBLE);
                owner.searchMaskView.setOnClickListener(null);
                String query = editable.toString().toUpperCase();

                // Drop the previous search before starting a new one
                if (owner.searchTask != null && owner.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                    try {
                        // cancel(true) also allows the running task's thread to be interrupted.
                        // Any exception from cancelling is ignored.
                        owner.searchTask.cancel(true);
                    } catch (Exception e) {
                    }
                }

                // A new task is created each time, because an AsyncTask instance can be executed
                // only once.
                owner.searchTask = new ContactSearchTask(owner);
                owner.searchTask.execute(new String[]{
                        query
                });
            }
        } else {
            owner.searchResultView.setVisibility(View.GONE);
            owner.searchMaskView.setOnClickListener(owner);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
