package com.lorbevex.nextapp.adapter;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whichever button is pressed; the button index is ignored.
 */
class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final OffLineSocialClickListener parent;

    DialogDismissListener(OffLineSocialClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
