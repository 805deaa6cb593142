/*
 * Opens the profile of the tapped member. The row position indexes the activity's addInList, and
 * that entry is cast to UserInfo and passed to AppUtils.openUserInfo with false. When the list is
 * null or empty, taps do nothing.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class GroupActivityDetailItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final GroupActivityDetailUI activity;

	GroupActivityDetailItemClickListener(GroupActivityDetailUI ui) {
		activity = ui;
	}

	public void onItemClick(AdapterView adapterView, View view,
			int index, long id) {
		if (activity.addInList != null && !activity.addInList.isEmpty()) {
			AppUtils.openUserInfo(activity, (UserInfo) activity.addInList.get(index), false);
		}
	}
}
