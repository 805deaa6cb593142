/*
 * Caches the views of one message row, split into header, content and footer layouts, so a
 * recycled row can be rebound without repeating view lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageViewHolder
{
	RelativeLayout	contentLayout;
	LinearLayout	headerLayout;
	LinearLayout	footerLayout;

	ImageView		avatarView;
	TextView		titleText;
	TextView		subtitleText;
	TextView		countText;
	TextView		timeText;

	ImageView		thumbView;
	ProgressBar		progressBar;
	ImageView		iconView;
	TextView		nameText;
	TextView		statusText;
	TextView		contentText;
	ImageView		checkView;
	ImageView		arrowView;
	ImageView		badgeView;
}
