/*
 * Forwards a lock-icon tap to the adapter's callback, if one is set. The value sent is the
 * opposite of the current flag as a string: "0" when the user is visible now, "1" when not.
 * visibleMode is read at tap time, and the mobile argument is always empty.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.UserInfo;

class VisibleClickListener implements View.OnClickListener {
	private final UserInfo user;
	private final VisibleHolder holder;
	final VisibleAdapter adapter;

	VisibleClickListener(VisibleAdapter adapter, UserInfo user,
			VisibleHolder holder) {
		this.adapter = adapter;
		this.user = user;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (adapter.callback != null) {
			if (adapter.visibleMode) {
				adapter.callback.onVisibleClick(user, "", user.isVisibleToOthers() ? "0" : "1",
						holder.lockIcon);
			} else {
				adapter.callback.onVisibleClick(user, "", user.isVisible() ? "0" : "1",
						holder.lockIcon);
			}
		}
	}
}
