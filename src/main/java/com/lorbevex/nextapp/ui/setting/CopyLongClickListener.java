/*
 * On long press, opens a copy menu dialog. The choice made there is handled by CopyMenuCallback,
 * which reaches the activity through this listener's detailUI field.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class CopyLongClickListener implements View.OnLongClickListener {
	final DynamicDetailUI detailUI;

	CopyLongClickListener(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public boolean onLongClick(View v) {
		UrlLinkMovementMethod.suppressNextClick = true;
		final MyDialogFragment dialog = new MyDialogFragment(3, null, R.array.copy_array);
		dialog.setListener(new CopyMenuCallback(this));
		dialog.show(detailUI.getSupportFragmentManager(), "mdf");
		
		// Returning true consumes the long press, so no regular click is delivered after it.
		return true;
	}
}
