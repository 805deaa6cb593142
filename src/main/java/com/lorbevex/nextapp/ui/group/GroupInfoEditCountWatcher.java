/*
 * Updates the description word counter and trims input past 255 characters. The length check reads
 * the text saved by onTextChanged, which runs before afterTextChanged on each edit.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.Editable;
import android.text.TextWatcher;

class GroupInfoEditCountWatcher implements TextWatcher {

    final GroupInfoEditUI ui;

    GroupInfoEditCountWatcher(GroupInfoEditUI ui) {
        this.ui = ui;
    }


    @Override
    public void afterTextChanged(Editable s) {
        // The label reads as the current length over 100, e.g. "37/100".
        ui.wordCount.setText(new StringBuilder(String.valueOf(s.length())).append("" +
                "".concat("/").concat("100")).toString());
        ui.pendingX = ui.descEdit.getSelectionStart();
        ui.pendingY = ui.descEdit.getSelectionEnd();
        // Over the limit, the one character before the caret is removed, e.g. 256 characters with
        // the caret at 256 deletes the range 255 to 256, then the text and caret are set again.
        if (ui.pendingText.length() > 255) {
            s.delete(ui.pendingX - 1,
                    ui.pendingY);
            int tempSelection = ui.pendingY;
            ui.descEdit.setText(s);
            ui.descEdit.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is saved here for the length check in afterTextChanged.
        ui.pendingText = s;
    }
}
