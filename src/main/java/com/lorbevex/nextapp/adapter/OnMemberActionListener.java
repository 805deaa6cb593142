/*
 * Callbacks from the member list: a row tap delivers the member, and a manager-label tap delivers
 * its uid, name and manage level.
 */
package com.lorbevex.nextapp.adapter;

import com.lorbevex.nextapp.model.NearbyUser;

public interface OnMemberActionListener {
	public void onMemberClick(NearbyUser member);
	
	public void onMemberOption(String uid, String name, int manageLevel);
}
