/*
 * Receives one user's requested change: one state string is "0" or "1" and the other is empty,
 * plus the lock icon to update.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;

import com.lorbevex.nextapp.model.UserInfo;

public abstract interface VisibilityChangeListener
{
  public abstract void onVisibilityChanged(UserInfo user, String visibleState, String friendsVisibleState, ImageView lockImage);
}
