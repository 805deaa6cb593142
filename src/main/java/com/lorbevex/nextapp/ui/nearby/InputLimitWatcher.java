/*
 * Counts and caps the text of AddInBlackOtherUI's content field. onTextChanged saves the new text
 * in pendingText, and afterTextChanged, which runs after it, shows the length out of 255 and cuts
 * input past that limit.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.text.Editable;
import android.text.TextWatcher;

class InputLimitWatcher implements TextWatcher {

    final AddInBlackOtherUI owner;

    InputLimitWatcher(AddInBlackOtherUI owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable editable) {
        // With 12 characters typed the counter reads "12/255".
        owner.wordCount.setText((new StringBuilder(String.valueOf(editable.length()))).append("".concat("/").
                concat("255")).toString());
        owner.selectionStart = owner.contentInput.getSelectionStart();
        owner.selectionEnd = owner.contentInput.getSelectionEnd();
        // keep the text within 255 characters
        if (owner.pendingText.length() > 255) {
            // Deletes from one before the selection start up to the selection end, so the
            // character just typed goes. setText fires this watcher again with the shorter text,
            // so the cut is not repeated, and the cursor is then put at the selection end read
            // before the delete.
            editable.delete(owner.selectionStart - 1, owner.selectionEnd);
            int cursor = owner.selectionEnd;
            owner.contentInput.setText(editable);
            owner.contentInput.setSelection(cursor);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.pendingText = s;
    }
}
