/*
 * Maps a filter option index to a gender code on RomaPeopleListFragment, resets paging, updates
 * the activity's right button label and stores the choice in preferences. The reload itself is
 * posted to run 500 ms later through PeopleFilterRefreshTask.
 */
package com.lorbevex.nextapp.roam;

import android.os.Handler;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.PrefsHelper;

class PeopleFilterListener implements OptionSelectListener {
	final RomaPeopleListFragment fragment;
	
	PeopleFilterListener(RomaPeopleListFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onSelect(int index) {
		// Posted before the fields change, but it runs later through the message queue, so it
		// reads the new gender code.
		new Handler().postDelayed(new PeopleFilterRefreshTask(this), 500);
		// Indexes 0, 1 and 2 give codes "2", "1" and "0"; any other index leaves the previous
		// gender and page unchanged.
		if(index==0) {
			fragment.currentGender = "2";
			fragment.currentPage = 1;
		} else if(index == 1) {
			fragment.currentGender = "1";
			fragment.currentPage = 1;
		} else if(index == 2) {
			fragment.currentGender = "0";
			fragment.currentPage = 1;
		}
		//set rightitem text
		((RoamUI)fragment.getActivity()).setRightButtonText(fragment.sexFilterNames[Integer.parseInt(fragment.currentGender)],0);
		// The gender code, parsed back to an int, also indexes sexFilterNames, e.g. option 0 gives
		// code "2" and the label sexFilterNames[2].
		fragment.currentFilterText = fragment.sexFilterNames[Integer.parseInt(fragment.currentGender)];
		PrefsHelper.putString(fragment.getActivity(), "userinfo", "nearby_people_filter", fragment.currentGender);
		
	}
}
