/*
 * Caches a row's avatar, name text and the two lock icons that bindView and the click listeners
 * update.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DontLetSeeViewHolder {
    ImageView avatar = null;
    ImageView visibleLock = null;
    ImageView friendsVisibleLock = null;
    TextView username = null;
}
