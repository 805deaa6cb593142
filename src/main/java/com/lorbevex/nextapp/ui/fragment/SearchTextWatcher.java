package com.lorbevex.nextapp.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the group search box. Clearing the text brings the tag buttons back in place of the
 * search results; typing only edits the query, which is sent on the keyboard's search action.
 */
class SearchTextWatcher implements TextWatcher {
	final NearbyGroupSearchFragment fragment;

	SearchTextWatcher(NearbyGroupSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s == null || s.toString().trim().length() == 0) {
			fragment.searchLayout.setRefreshing(false);
			fragment.searchLayout.setVisibility(View.GONE);
			fragment.tagContainer.setVisibility(View.VISIBLE);
		}
	}
}
