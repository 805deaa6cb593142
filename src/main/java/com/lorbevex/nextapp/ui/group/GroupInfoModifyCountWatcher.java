/*
 * Updates the description word counter and trims input past 100 characters. The length check reads
 * the text saved by onTextChanged, which runs before afterTextChanged.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.Editable;
import android.text.TextWatcher;

class GroupInfoModifyCountWatcher implements TextWatcher {
    final GroupInfoModifyUI ui;

    GroupInfoModifyCountWatcher(GroupInfoModifyUI ui) {
        this.ui = ui;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is saved here for the length check in afterTextChanged.
        ui.pendingText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ui.wordCount.setText(new StringBuilder(String.valueOf(s.length())).append("" + "".concat("/").concat("100")).toString());
        ui.pendingX = ui.descEdit.getSelectionStart();
        ui.pendingY = ui.descEdit.getSelectionEnd();
        // Over 100 characters, the one character before the caret is removed, e.g. 101 characters
        // with the caret at 101 deletes the range 100 to 101, then the text and caret are set
        // again.
        if (ui.pendingText.length() > 100) {
            s.delete(ui.pendingX - 1, ui.pendingY);
            int tempSelection = ui.pendingY;
            ui.descEdit.setText(s);
            ui.descEdit.setSelection(tempSelection);
        }
    }
}
