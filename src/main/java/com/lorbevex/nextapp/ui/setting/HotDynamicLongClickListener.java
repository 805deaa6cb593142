/*
 * Shows a copy-options dialog on a long press in HotDynamicDetailUI; HotDynamicCopyCallback does
 * the copy when an option is chosen.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class HotDynamicLongClickListener implements View.OnLongClickListener {
	@Override
	public boolean onLongClick(View v) {
		// Tells UrlLinkMovementMethod to skip the click that follows this long press, so a link in
		// the text does not also open.
		UrlLinkMovementMethod.suppressNextClick = true;
		MyDialogFragment dialog = new MyDialogFragment(3, null, R.array.copy_array);
		dialog.setListener(new HotDynamicCopyCallback(this));
		dialog.show(ui.getSupportFragmentManager(), "mdf");
		return true;
	}
	
	HotDynamicLongClickListener(HotDynamicDetailUI ui) {
		this.ui = ui;
	}
	
	final HotDynamicDetailUI ui;
}
