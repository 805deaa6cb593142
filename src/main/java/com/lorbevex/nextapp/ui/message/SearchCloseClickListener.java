/*
 * Closes the member search by calling hideSearch on SelectGroupMemberListUI.
 */
package com.lorbevex.nextapp.ui.message;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {

    final SelectGroupMemberListUI activity;

    SearchCloseClickListener(SelectGroupMemberListUI activity) {
        this.activity = activity;
    }

    /**
     * Closing the search is left to hideSearch.
     */
    @Override
    public void onClick(View v) {
        activity.hideSearch();
    }
}
