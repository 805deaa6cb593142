/*
 * Reacts to message 1, the code PhotoCompressTask sends when it is done. It hands photoList to the
 * grid adapter, resizes the grid to fit, and dismisses the loading dialog. Other codes are
 * ignored.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.os.Handler;
import android.os.Message;

class DynamicPhotoHandler extends Handler {
    final CreateDynamicUI ui;

    DynamicPhotoHandler(CreateDynamicUI createDynamicUI) {
        this.ui = createDynamicUI;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.ui.photoAdapter.setPhotos(this.ui.photoList);
                // The height is recomputed after the adapter gets the new photos, so the grid fits
                // the new count.
                this.ui.adjustGridHeight(this.ui.photoGrid);
                if (this.ui.progressDialog != null) {
                    this.ui.progressDialog.dismiss();
                    this.ui.progressDialog = null;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
