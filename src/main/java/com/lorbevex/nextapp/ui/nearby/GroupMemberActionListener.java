/*
 * On an applicant's invite action, opens a MyDialogFragment with the agree/disagree options. It
 * attaches an AgreeDisagreeListener bound to the same position, which later calls reviewApplicant.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.OnInviteClickListener;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class GroupMemberActionListener implements OnInviteClickListener {
    final GroupActivityAddInListUI ui;

    GroupMemberActionListener(GroupActivityAddInListUI groupActivityAddInListUI) {
        this.ui = groupActivityAddInListUI;
    }

    @Override
    public void onInvite(int position) {
        MyDialogFragment dialog = new MyDialogFragment(3, null, R.array.agree_disagree_array);
        dialog.setListener(new AgreeDisagreeListener(this, position));
        dialog.show(this.ui.getSupportFragmentManager(), "mdf");
    }
}
