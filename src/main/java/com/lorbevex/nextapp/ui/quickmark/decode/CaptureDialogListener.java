package com.lorbevex.nextapp.ui.quickmark.decode;

import android.content.DialogInterface;

import com.lorbevex.nextapp.ui.quickmark.CaptureActivity;

/**
 * The camera-error dialog of CaptureActivity: its button and cancelling it both close the scanner.
 */
public final class CaptureDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final CaptureActivity activity;

    public CaptureDialogListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        run();
    }

    private void run() {
        activity.finish();
    }
}
