/*
 * Carries out the chosen item of a dynamic's popup menu. For the reply item it shows the overlay,
 * face panel and footer, measures the selected row and records the heights of the rows from the
 * first visible one down to the selected one. If a keyboard height is known, it then posts
 * DynamicReplyScrollRunnable to bring the row above the keyboard, and it opens the keyboard on a
 * cleared reply field.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.view.View;

import com.lorbevex.nextapp.custom.MenuCallback;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;

/**
 * Popup menu for a dynamic: 0 toggles praise, 1 opens a reply, 2 toggles favourite, 3 calls
 * showShareDialog. The menu is always dismissed afterwards.
 */
class DynamicReplyMenuListener implements MenuCallback {
	
	final DynamicListUI dynamicListUI;
	
	private final int position;
	
	DynamicReplyMenuListener(final DynamicListUI dynamicListUI, final int position)
	{
		this.dynamicListUI = dynamicListUI;
		this.position = position;
	}

	@Override
	public void onMenuItemSelected(int index) {
		// Praise is chosen by selectedDynamic's flag: 0 calls support and 1 calls cancelSupport;
		// any other value does nothing.
		if (index == 0 && dynamicListUI.selectedDynamic.getPraise() == 0) {
			dynamicListUI.support(dynamicListUI.popupMenu, dynamicListUI.selectedDynamic);
		} else if (index == 0 && dynamicListUI.selectedDynamic.getPraise() == 1) {
			dynamicListUI.cancelSupport(dynamicListUI.popupMenu);
		}
		if (index == 1) {
			dynamicListUI.popupMenu.setFocusable(false);
			// The reply target comes from the constructor's position, while the row measurements
			// below use selectedPosition.
			dynamicListUI.selectedDynamic = dynamicListUI.dynamicList.get(position);
			dynamicListUI.overlayView.setVisibility(View.VISIBLE);
			dynamicListUI.faceRelative.setVisibility(View.VISIBLE);
			dynamicListUI.footerBg.setVisibility(View.VISIBLE);
			int firstVisiblePosition = dynamicListUI.listView.getFirstVisiblePosition();
			// getChildAt takes the offset from the first visible row, so selected position 7 with
			// first visible 5 reads child 2; the height is its bottom minus its top.
			dynamicListUI.itemHeight = dynamicListUI.listView
					.getChildAt(dynamicListUI.selectedPosition - firstVisiblePosition).getBottom()
					- dynamicListUI.listView
							.getChildAt(dynamicListUI.selectedPosition - firstVisiblePosition).getTop();
			// childHeights is filled only while it is null, so later replies reuse the first
			// measurements; keys and values are strings, such as "6" to "320".
			if (dynamicListUI.childHeights == null) {
				dynamicListUI.childHeights = new HashMap<String, String>();
				for (int j = firstVisiblePosition; j <= dynamicListUI.selectedPosition; j++) {
					int rowHeight = dynamicListUI.listView.getChildAt(j - firstVisiblePosition).getBottom()
							- dynamicListUI.listView.getChildAt(j - firstVisiblePosition).getTop();
					dynamicListUI.childHeights.put(j + "", rowHeight + "");
				}
			}
			// The scroll is posted with a delay of 0 only when keyboardHeight is above zero, so it
			// runs after the current work on this thread's handler.
			if (dynamicListUI.keyboardHeight > 0) {
				Handler handler = new Handler();
				handler.postDelayed(new DynamicReplyScrollRunnable(this), 0);
			}
			AppUtils.showKeyboard(dynamicListUI.replyEdit);
			// Clears replyId, replyUser, the text and the hint so no earlier reply target or draft
			// carries over.
			dynamicListUI.replyId = null;
			dynamicListUI.replyUser = null;
			dynamicListUI.replyEdit.setText("");
			dynamicListUI.replyEdit.setHint("");
		}
		if (index == 2) {
			// The mark action is toggled by isFav: a favourited entry calls cancelCollect, and any
			// other entry calls collect.
			if (dynamicListUI.selectedDynamic.isFav()) {
				dynamicListUI.cancelCollect(dynamicListUI.popupMenu);
			} else {
				dynamicListUI.collect(dynamicListUI.popupMenu);
			}
			
		}
		if (index == 3) {
			dynamicListUI.showShareDialog();
		}
		dynamicListUI.popupMenu.dismiss();
	}
}
