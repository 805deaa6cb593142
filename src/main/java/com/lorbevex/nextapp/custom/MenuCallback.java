package com.lorbevex.nextapp.custom;

/**
 * Listener of MoreActionPopup: gets the index of the tapped action (0 support, 1 reply, 2 fav,
 * 3 forward).
 */
public interface MenuCallback {
	void onMenuItemSelected(int index);
}
