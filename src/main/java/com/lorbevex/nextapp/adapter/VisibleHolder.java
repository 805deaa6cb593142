/*
 * Cached avatar, lock icon and name views of one VisibleAdapter row.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VisibleHolder {
	ImageView avatar = null;
	ImageView lockIcon = null;
	TextView username = null;
}
