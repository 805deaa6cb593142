/*
 * Click listener that hands the member list back to the caller as the activity result, flagged as
 * a multiple-choice selection.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class GroupMemberSelectClickListener implements View.OnClickListener {

    final GroupMemberListUI activity;

    GroupMemberSelectClickListener(GroupMemberListUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentSearch = new Intent();
        intentSearch.putExtra("isMultipleChoice", true);
        intentSearch.putExtra("data", activity.members);
        // The result is RESULT_OK with the members under "data" and isMultipleChoice set to true,
        // and it is set before the transition call.
        activity.setResult(activity.RESULT_OK, intentSearch);
        AppUtils.applyTransition(activity, true);
    }
}
