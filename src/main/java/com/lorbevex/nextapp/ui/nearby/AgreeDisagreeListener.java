/*
 * Receives the option picked in the agree/disagree dialog and passes a yes or no decision to the
 * activity's reviewApplicant, together with the list position this listener was built for.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class AgreeDisagreeListener implements OptionSelectListener {
    /**
     * List position of the applicant, fixed when the dialog was opened.
     */
    private final int position;
    final GroupMemberActionListener parent;

    AgreeDisagreeListener(GroupMemberActionListener groupMemberActionListener, int position) {
        this.parent = groupMemberActionListener;
        this.position = position;
    }

    @Override
    public void onSelect(int whichOne) {
        // The first option agrees, any other disagrees
        if (whichOne == 0) {
            this.parent.ui.reviewApplicant(true, this.position);
        } else {
            this.parent.ui.reviewApplicant(false, this.position);
        }
    }
}
