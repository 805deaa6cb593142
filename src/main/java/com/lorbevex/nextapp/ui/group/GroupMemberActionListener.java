/*
 * Handles an option chosen from the group manager's member action menu. Option 5 opens the
 * add-to-blacklist screen for this group, and every other option is passed on as a report type.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.AddInBlackOtherUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

class GroupMemberActionListener implements OptionSelectListener {

    final GroupManagerUI activity;

    GroupMemberActionListener(GroupManagerUI activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int percent) {
        String type = String.valueOf(percent);
        Logger.debug("KKK", "type = " + type);
        if (!TextUtils.isEmpty(type)) {
            // For 5, the group id goes as the string extra "gid", and the screen starts with
            // request code 1041.
            if (TextUtils.equals("5", type)) {
                Intent addBlackIntent = new Intent(activity, AddInBlackOtherUI.class);
                addBlackIntent.putExtra("gid", activity.groupId + "");
                activity.startActivityForResult(addBlackIntent, 1041);
                AppUtils.applyTransition(activity, false);
            } else {
                // Other values pass through unchanged, so option 2 calls reportGroup(2, null).
                activity.reportGroup(Integer.valueOf(type), null);
            }
        }
    }
}
