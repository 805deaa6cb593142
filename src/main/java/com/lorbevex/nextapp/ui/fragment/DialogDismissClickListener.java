/*
 * Forwards the clicked item index to the dialog's listener, then closes the dialog.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener
{

    final MyDialogFragment owner;

    DialogDismissClickListener(MyDialogFragment dialog)
    {
    	owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // With no listener set, the click is ignored and this code leaves the dialog open.
        if (owner.listener != null)
        {
            owner.listener.onSelect(which);
            dialog.dismiss();
        }
    }
}
