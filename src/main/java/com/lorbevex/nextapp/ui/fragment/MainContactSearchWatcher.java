/*
 * Drives the contact search from the text field. Each edit clears the previous results, an empty
 * query hides the result list, and a non-empty query restarts filtering in a fresh
 * FilterContactsTask. Only afterTextChanged does any work.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MainContactSearchWatcher implements TextWatcher {
	final MainContactFragmentUI fragment;

	MainContactSearchWatcher(MainContactFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public synchronized void afterTextChanged(Editable s) {
		if (s != null) {
			fragment.searchResults.clear();
			String search = s.toString();
			if (search.length() <= 0) {
				fragment.searchListBgLayout.setVisibility(View.GONE);
				// With no query, the background layout takes clicks again and the fragment itself
				// handles them; while results show, the background has no listener.
				fragment.searchBgLayout.setOnClickListener(fragment);
			} else {
				fragment.searchListBgLayout.setVisibility(View.VISIBLE);
				fragment.searchBgLayout.setOnClickListener(null);
				// The query is uppercased before filtering, so typing "ab" searches for "AB".
				search = search.toUpperCase();
				// An unfinished earlier task is cancelled before the newer query starts. A new
				// task is then created each time, because an AsyncTask can be executed only once.
				if (fragment.friendLoader != null
						&& fragment.friendLoader.getStatus() != AsyncTask.Status.FINISHED) {
					try {
						fragment.friendLoader.cancel(true);
					} catch (Exception cancelEx) {
					}
				}
				fragment.friendLoader = new FilterContactsTask(fragment);
				fragment.friendLoader.execute(new String[]{search});
			}
		} else {
			fragment.searchListBgLayout.setVisibility(View.GONE);
			fragment.searchBgLayout.setOnClickListener(fragment);
		}
	}
}
