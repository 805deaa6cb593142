/*
 * TextWatcher for the group-member search box. Empty text hides the result panel and lets a tap on
 * the dim background close the search. Non-empty text uppercases the query, cancels any unfinished
 * SearchMemberTask and starts a new one. It shares searchResults and searchTask with
 * SelectGroupMemberListUI.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SelectGroupMemberListUI searchUI;

	SearchTextWatcher(SelectGroupMemberListUI ui) {
		searchUI = ui;
	}

	/**
	 * Results are cleared on every change, before the branch, so stale matches never remain while
	 * a new search is pending.
	 */
	@Override
	public synchronized void afterTextChanged(Editable editable) {
		if (editable != null) {
			this.searchUI.searchResults.clear();
			if (editable.toString().length() <= 0) {
				this.searchUI.searchListBackground.setVisibility(View.GONE);
				// With the activity as click listener, a tap on contact_search_bg calls
				// hideSearch.
				this.searchUI.searchBackground.setOnClickListener(this.searchUI);
			} else {
				// Example: typing "ann" searches for "ANN"; toUpperCase uses the default locale.
				String key = editable.toString().toUpperCase();
				this.searchUI.searchListBackground.setVisibility(View.VISIBLE);
				// While a query is active, background taps are disabled so they cannot close the
				// search.
				this.searchUI.searchBackground.setOnClickListener(null);
				// Only a task that has not finished is cancelled; cancel(true) may interrupt its
				// worker. A failure there is logged and the new task still starts.
				if ((this.searchUI.searchTask != null)
						&& (this.searchUI.searchTask.getStatus() != AsyncTask.Status.FINISHED))
					try {
						this.searchUI.searchTask.cancel(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				// A new task is needed per query, because an AsyncTask instance can execute only
				// once.
				this.searchUI.searchTask = new SearchMemberTask(this.searchUI);
				this.searchUI.searchTask
						.execute(new String[] { key });
			}
		} else {
			this.searchUI.searchListBackground.setVisibility(View.GONE);
			this.searchUI.searchBackground.setOnClickListener(this.searchUI);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
