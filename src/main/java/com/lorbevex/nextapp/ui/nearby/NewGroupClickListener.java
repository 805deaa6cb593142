/*
 * Opens a text input dialog titled with the move_to_new_group string; NewGroupNameListener passes
 * the entered name on to MoveGroupUI.createGroup.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;

class NewGroupClickListener implements View.OnClickListener {

    final MoveGroupUI owner;

    NewGroupClickListener(MoveGroupUI owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        MyViewDialogFragment f = new MyViewDialogFragment(0, owner.getString(R.string.move_to_new_group), null, null);
        f.setViewListener(new NewGroupNameListener(this));
        f.show(owner.getSupportFragmentManager(), "mdf");
    }
}
