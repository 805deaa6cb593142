/*
 * Holds the views of one feed row so a recycled row is refilled without findViewById;
 * DynamicPreDrawListener reads contentText's line count and shows expandText.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class DynamicViewHolder2 {
	ImageView avatar = null;
	ImageView avatarBadge = null;
	TextView nameText = null;
	TextView timeText = null;
	TextView contentText = null;
	GridView picGrid = null;
	LinearLayout picContainer = null;
	ImageView playIcon = null;
	TextView locationText = null;
	ImageView likeIcon = null;
	ImageView commentIcon = null;
	ListView commentList = null;
	View divider = null;
	LinearLayout likeContainer = null;
	CommentListAdapter picAdapter = null;
	TextView likeCountText = null;
	View moreView = null;
	/**
	 * Made visible by DynamicPreDrawListener when contentText has more than four lines.
	 */
	TextView expandText = null;
	TextView collapseText = null;
}
