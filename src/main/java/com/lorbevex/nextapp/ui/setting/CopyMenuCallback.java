/*
 * Copies the post's message text to the clipboard whenever the copy dialog reports a selection,
 * then confirms with a toast. The index is ignored, so every option copies.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Context;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.ToastHelper;

class CopyMenuCallback implements OptionSelectListener {
	final CopyLongClickListener parent;

	CopyMenuCallback(CopyLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSelect(int index) {
		android.text.ClipboardManager cm = (android.text.ClipboardManager) parent.detailUI
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(parent.detailUI.dynamic.getMessage());
		ToastHelper.show(parent.detailUI,
				parent.detailUI.getString(R.string.copy_success));
	}
}
