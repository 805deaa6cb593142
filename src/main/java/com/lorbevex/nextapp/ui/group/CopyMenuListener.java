/*
 * Copies the message of the detail screen's dynamic to the clipboard when an option is picked in
 * the dialog that DetailLongClickListener opens, then shows a success toast.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Context;
import android.text.ClipboardManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.ToastHelper;

class CopyMenuListener implements OptionSelectListener {
	final DetailLongClickListener owner;
	CopyMenuListener(DetailLongClickListener in) {
		owner = in;
	}

    @Override
    public void onSelect(int position) {
        // The chosen position is ignored, so every option copies.
        ClipboardManager cmb = (ClipboardManager) owner.detailUi.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(owner.detailUi.dynamicInfo.getMessage());
        ToastHelper.show(owner.detailUi,owner.detailUi.getString(R.string.copy_success));
    }
}
