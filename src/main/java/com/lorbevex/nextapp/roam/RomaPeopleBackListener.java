/*
 * Click handler that finishes the activity hosting the people list fragment, so the click acts as
 * a back button.
 */
package com.lorbevex.nextapp.roam;

import android.view.View;

class RomaPeopleBackListener implements View.OnClickListener {
	final RomaPeopleListFragment fragment;
	
	RomaPeopleBackListener(RomaPeopleListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
