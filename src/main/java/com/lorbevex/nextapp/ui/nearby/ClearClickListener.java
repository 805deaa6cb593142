/*
 * Opens a confirmation option dialog for clearing LikePeopleUI's liked list; ClearConfirmListener
 * does the clearing once an option is picked.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class ClearClickListener implements View.OnClickListener {

    final LikePeopleUI owner;

    ClearClickListener(LikePeopleUI owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // With no list, no adapter or nothing in either, there is nothing to clear, so no dialog
        // is shown.
        if (owner.likes == null || owner.likes.size() == 0 || owner.adapter == null || owner.adapter.getCount() == 0) {
            return;
        }
        MyDialogFragment f = new MyDialogFragment(3, null, R.array.clear_array);
        f.setListener(new ClearConfirmListener(this));
        f.show(owner.getSupportFragmentManager(), "mdf");
    }
}
