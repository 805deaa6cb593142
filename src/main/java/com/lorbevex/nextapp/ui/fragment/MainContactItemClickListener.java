/*
 * Opens the profile of a tapped contact search result. It first hides the soft keyboard tied to
 * the search field so the keyboard does not stay over the next screen.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class MainContactItemClickListener implements AdapterView.OnItemClickListener {
	final MainContactFragmentUI fragment;

	MainContactItemClickListener(MainContactFragmentUI fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// getActivity() must be non-null here, which holds only while the fragment is attached.
		FragmentActivity activity = fragment.getActivity();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				fragment.searchEditText.getWindowToken(), 0);
		// position is looked up in searchResultAdapter, so this listener belongs on the search
		// result list and not on the full contact list.
		UserInfo user = fragment.searchResultAdapter.getContact(position);
		AppUtils.openUserInfo(fragment.getActivity(), user, false);
	}
}
