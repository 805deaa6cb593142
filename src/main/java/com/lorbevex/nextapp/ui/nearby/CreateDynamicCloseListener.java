/*
 * Cancel handling with the same steps as CreateDynamicBackListener: hide the face panel when it is
 * shown, dismiss the soft keyboard, then finish the CreateDynamicUI activity.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.AppUtils;

class CreateDynamicCloseListener implements CancelCallback {
    final CreateDynamicUI ui;

    CreateDynamicCloseListener(CreateDynamicUI createDynamicUI) {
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
