/*
 * Receives lock-icon taps with the user, the requested visibility value and the icon.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;

import com.lorbevex.nextapp.model.UserInfo;

public interface VisibleCallback {
	public void onVisibleClick(UserInfo info, String mobile, String visibility, ImageView lockView);
}
