/*
 * Forwards the clicked button code to the dialog's listener without dismissing the dialog itself.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.DialogInterface;

class DialogPositiveClickListener implements DialogInterface.OnClickListener
{
	final MyDialogFragment owner;
    DialogPositiveClickListener(MyDialogFragment dialog)
    {
       owner= dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Nothing happens when no listener is set.
        if (owner.listener != null) {
            owner.listener.onSelect(which);
        }
    }
}
