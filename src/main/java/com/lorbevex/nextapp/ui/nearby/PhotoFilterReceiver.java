/*
 * Receives the chosen photo list broadcast under create_dynamic_child_photo_filter and shows a
 * fresh loading dialog. It then starts PhotoCompressTask on a new thread. That task compresses
 * each photo, swaps the results into photoList through refreshHandler, and sends message 1 so the
 * dialog can be dismissed. Intents with another action, or with no list extra, are ignored.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.model.ChoiceOption;

import java.io.Serializable;
import java.util.ArrayList;

class PhotoFilterReceiver extends BroadcastReceiver {
    final CreateDynamicUI ui;

    PhotoFilterReceiver(CreateDynamicUI createDynamicUI) {
        this.ui = createDynamicUI;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "create_dynamic_child_photo_filter".equals(intent.getAction())) {
            Serializable serializable = intent.getSerializableExtra("list");
            if (serializable != null) {
                ArrayList<ChoiceOption> photos = (ArrayList) serializable;
                // An earlier dialog is dismissed first, so only one loading dialog is on screen at
                // a time.
                if (this.ui.progressDialog != null) {
                    this.ui.progressDialog.dismiss();
                    this.ui.progressDialog = null;
                }
                this.ui.progressDialog = LoadingDialogs.show(this.ui, null, null);
                new Thread(new PhotoCompressTask(this, photos)).start();
            }
        }
    }
}
