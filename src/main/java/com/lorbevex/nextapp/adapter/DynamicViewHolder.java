/*
 * Caches the views of one row so DynamicAdapter looks them up only when the row is inflated. The
 * comment fields and likePeopleImage stay null unless the adapter was built with showComments.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 动态的ViewHolder
 */
class DynamicViewHolder {
	ImageView headerImage = null;
	ImageView likePeopleImage = null;
	TextView nameText = null;
	TextView timeText = null;


	TextView msgText = null;
	GridView imagesGrid = null;
	ImageView singleImage = null;

	LinearLayout linkLayout = null;
	ImageView linkImage = null;
	TextView linkTitle = null;
	ImageView moreImage = null;
	ListView commentList = null;
	View commentFooter = null;
	View commentHeader = null;
	LinearLayout commentLayout = null;
	/**
	 * One per row, reused for every item that row shows.
	 */
	CommentAdapter commentAdapter = null;
	
	TextView relationText = null;
	TextView replyNumText = null;
	View commentLine = null;
	
	TextView openCloseText = null;
	
	TextView moreReplyText = null;
}
