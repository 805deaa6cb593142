package com.lorbevex.nextapp.custom;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's "please wait" dialog: an indeterminate spinner with an optional title and message.
 * The dialog is already showing when it is returned; callers make it non-cancelable and dismiss it
 * when their request ends.
 */
public class LoadingDialogs {

    public static Dialog show(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
