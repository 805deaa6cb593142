/*
 * Opens the profile of a tapped liked person; the adapter position indexes LikePeopleUI's likes
 * list directly, so the list and adapter must stay in the same order.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo2;

class LikePeopleItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final LikePeopleUI owner;

    LikePeopleItemClickListener(LikePeopleUI owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UserInfo2 userInfo = owner.likes.get(position);
        AppUtils.openUserInfo(owner, userInfo, false);
    }
}
