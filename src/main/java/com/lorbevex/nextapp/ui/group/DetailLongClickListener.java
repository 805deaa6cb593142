/*
 * Handles a long press in the group space detail screen by opening a copy-option dialog whose
 * choice goes to CopyMenuListener.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

class DetailLongClickListener implements View.OnLongClickListener {
	final GroupSpaceDetailUI detailUi;
	DetailLongClickListener(GroupSpaceDetailUI in) {
		detailUi = in;
	}

    @Override
    public boolean onLongClick(View v) {
        UrlLinkMovementMethod.suppressNextClick = true;
        MyDialogFragment dialog = new MyDialogFragment(3, null, R.array.copy_array);
        dialog.setListener(new CopyMenuListener(this));
        dialog.show(detailUi.getSupportFragmentManager(), "mdf");
        // Returning true consumes the long press.
        return true;
    }
}
