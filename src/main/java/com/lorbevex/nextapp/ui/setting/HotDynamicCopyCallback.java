/*
 * Copies the dynamic's message from HotDynamicDetailUI to the clipboard when an option is chosen
 * in the copy dialog opened by HotDynamicLongClickListener, then toasts a success string.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.text.ClipboardManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.ToastHelper;

class HotDynamicCopyCallback implements OptionSelectListener {
	@Override
	public void onSelect(int position) {
		ClipboardManager clipboard = (ClipboardManager) owner.ui.getSystemService(Context.CLIPBOARD_SERVICE);
		// The selected position is ignored, so every option in the dialog copies the message.
		clipboard.setText(owner.ui.dynamic.getMessage());
		ToastHelper.show(owner.ui, owner.ui.getString(R.string.copy_success));
	}
	
	HotDynamicCopyCallback(HotDynamicLongClickListener owner) {
		this.owner = owner;
	}
	
	final HotDynamicLongClickListener owner;
}
