/*
 * Opens the profile of the user given at construction when the view is clicked, and does nothing
 * when that user is null.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class ShareClickListener implements View.OnClickListener {
	final GroupSpaceDetailUI detailUi;
	ShareClickListener(GroupSpaceDetailUI in, final UserInfo userInfo) {
		detailUi = in;
		this.item = userInfo;
	}

    private final UserInfo item;
    @Override
    public void onClick(View v) {
        if (item != null)
            AppUtils.openUserInfo(detailUi, item, false);
    }
}
