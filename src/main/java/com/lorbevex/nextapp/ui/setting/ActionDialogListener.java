/*
 * Routes a selection from the detail screen's action popup to DynamicDetailUI. The praise and
 * favorite choices are decided from the post's current state and handed to methods on the
 * activity. The comment choice prepares the input box directly. The popup is closed afterwards,
 * and the listener keeps no state beyond the activity reference.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.lorbevex.nextapp.custom.MenuCallback;
import com.lorbevex.nextapp.util.AppUtils;

/**
 * Positions: 0 toggles praise, 1 starts a new comment, 2 toggles favorite, 3 opens the share
 * dialog. The menu is dismissed after every position.
 */
class ActionDialogListener implements MenuCallback {
	final DynamicDetailUI detailUI;
	
	ActionDialogListener(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}
	
	@Override
	public void onMenuItemSelected(int position) {
		// A praise value of 0 means not yet praised and 1 means praised; any other value makes
		// position 0 do nothing but dismiss.
		if (position == 0 && detailUI.dynamic.getPraise() == 0) {
			detailUI.supportDynamic();
		} else if (position == 0 && detailUI.dynamic.getPraise() == 1) {
			detailUI.cancelSupport(detailUI.popupMenu);
		}
		if (position == 1) {
			// Clearing the reply target makes the next send a top-level comment rather than a
			// reply to someone.
			detailUI.replyCommentId = null;
			detailUI.replyUser = null;
			detailUI.overlayView.setVisibility(View.VISIBLE);
			detailUI.popupMenu.setFocusable(false);
			detailUI.hideFacePanel();
			detailUI.inputEdit.setText("");
			detailUI.inputEdit.setHint("");
			AppUtils.showKeyboard(detailUI.inputEdit);
		}
		if (position == 2) {
			if (detailUI.dynamic.isFav()) {
				detailUI.discollectDynamic(detailUI.popupMenu);
			} else {
				detailUI.collectDynamic(detailUI.popupMenu);
			}
		}
		if (position == 3) {
			detailUI.showShareDialog();
		}
		detailUI.popupMenu.dismiss();
	}
}
