/*
 * Caps the signature field at 50 characters and shows a live "count/50" counter, using the
 * signText that onTextChanged stores, which TextWatcher calls before afterTextChanged.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;

class SignTextWatcher implements TextWatcher {
    final SignEditUI activity;

    SignTextWatcher(SignEditUI ui) {
        this.activity = ui;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, 12 characters display "12/50".
        this.activity.textCountView.setText(editable.length() + (""
                + "/").concat("50"));
        this.activity.selectionStart = this.activity.signEdit
                .getSelectionStart();
        this.activity.selectionEnd = this.activity.signEdit.getSelectionEnd();
        // Over the cap, the range from one before the selection start to its end is deleted, and
        // the caret goes back to the end saved before the edit.
        if (this.activity.signText.length() > 50) {
            editable
                    .delete(this.activity.selectionStart - 1, this.activity.selectionEnd);
            int i = this.activity.selectionEnd;
            this.activity.signEdit.setText(editable);
            this.activity.signEdit.setSelection(i);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start,
                              int before, int count) {
        // Stored for the length check in afterTextChanged.
        this.activity.signText = sequence;
    }
}
