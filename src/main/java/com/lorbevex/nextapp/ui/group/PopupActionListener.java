package com.lorbevex.nextapp.ui.group;

import android.view.View;

import com.lorbevex.nextapp.custom.MenuCallback;
import com.lorbevex.nextapp.util.AppUtils;

class PopupActionListener implements MenuCallback {
	final GroupSpaceDetailUI owner;

	PopupActionListener(GroupSpaceDetailUI owner) {
		this.owner = owner;
	}

	@Override
	public void onMenuItemSelected(int index) {
		// Index 0 praises when the post is not yet praised, and calls cancelPraise when it is.
		// Index 1 clears the reply target and hides the keyboard. The menu is dismissed in every
		// case.
		if (index == 0 && owner.dynamicInfo.getPraise() == 0) {
			owner.praisePost();
		} else if (index == 0 && owner.dynamicInfo.getPraise() == 1) {
			owner.cancelPraise(owner.popupMenu);
		} else if (index == 1) {
			owner.discussId = null;
			owner.replyTarget = null;
			owner.tempView.setVisibility(View.VISIBLE);
			owner.faceLayout.setVisibility(View.VISIBLE);
			owner.popupMenu.setFocusable(false);
			owner.hideFacePanel();
			owner.replyEdit.setText("");
			owner.replyEdit.setHint("");
			AppUtils.hideKeyboard(owner.replyEdit);
		}
		owner.popupMenu.dismiss();
	}
}
