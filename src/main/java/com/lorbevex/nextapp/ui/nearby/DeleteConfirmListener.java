/*
 * Confirmation callback for deleting one liked person: the position is fixed when the dialog is
 * built, and any chosen option removes that entry through LikePeopleUI.removeLike and shows a
 * success toast.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class DeleteConfirmListener implements OptionSelectListener {

    final LikePeopleUI owner;
    private final int position;

    DeleteConfirmListener(LikePeopleUI owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSelect(int index) {
        owner.removeLike(position);
        owner.showToast(owner.getString(R.string.delete_success));
    }
}
