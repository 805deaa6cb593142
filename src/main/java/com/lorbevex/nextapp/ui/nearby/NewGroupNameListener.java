/*
 * Forwards the text typed in the new-group dialog unchanged to MoveGroupUI.createGroup; no
 * trimming or empty check happens here.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.ui.fragment.TextInputCallback;

class NewGroupNameListener implements TextInputCallback {

    final NewGroupClickListener parent;

    NewGroupNameListener(NewGroupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onInput(String text) {
        parent.owner.createGroup(text);
    }
}
