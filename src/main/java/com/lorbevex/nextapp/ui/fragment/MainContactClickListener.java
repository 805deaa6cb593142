/*
 * Click listener whose only job is to close the contact search through
 * MainContactFragmentUI.hideSearch.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

class MainContactClickListener implements View.OnClickListener {
	final MainContactFragmentUI fragment;

	MainContactClickListener(MainContactFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideSearch();
	}
}
