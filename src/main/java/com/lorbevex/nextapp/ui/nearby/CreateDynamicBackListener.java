/*
 * On cancel, hides the face panel only if it is showing, hides the soft keyboard, then finishes
 * the CreateDynamicUI activity, so neither panel stays open while it closes.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.AppUtils;

class CreateDynamicBackListener implements CancelCallback {
    final CreateDynamicUI ui;

    CreateDynamicBackListener(CreateDynamicUI createDynamicUI) {
        this.ui = createDynamicUI;
    }

    @Override
    public void onCancel() {
        if (this.ui.faceView.isShown()) {
            this.ui.faceView.setVisibility(View.GONE);
        }
        AppUtils.hideKeyboard(this.ui);
        this.ui.finish();
    }
}
