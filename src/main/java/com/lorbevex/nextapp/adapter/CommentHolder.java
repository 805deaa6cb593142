/*
 * View cache that CommentAdapter stores as each row's tag, so recycled rows reuse their looked-up
 * child views.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;

class CommentHolder{
	RelativeLayout background = null;
	TextView nameView = null;
	TextView timeView = null;
	TextViewFixTouchConsume contentView = null;
	ImageView avatarView = null;
	View divider = null;
}
