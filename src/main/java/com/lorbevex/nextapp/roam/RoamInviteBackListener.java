/*
 * Click handler that finishes the activity hosting the invite list fragment, so the click acts as
 * a back button.
 */
package com.lorbevex.nextapp.roam;

import android.view.View;

class RoamInviteBackListener implements View.OnClickListener {
	final RoamInviteListFragment fragment;
	
	RoamInviteBackListener(RoamInviteListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
