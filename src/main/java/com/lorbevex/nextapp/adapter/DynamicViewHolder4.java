/*
 * Holds the child views of one inflated feed row, plus that row's comment adapter, so getView can
 * rebind a recycled row without looking its views up again. getView creates an instance only when
 * it inflates a new row and keeps it in the row's tag.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class DynamicViewHolder4 {

	ImageView header = null;
	ImageView likePeople = null;
	TextView name = null;
	TextView time = null;
	TextView msg = null;
	GridView imagesGrid = null;
	LinearLayout linkBg = null;
	ImageView linkImage = null;
	TextView linkTitle = null;
	ImageView image = null;
	ImageView more = null;
	ListView commentList = null;
	View commentFooter = null;
	View commentHeader = null;
	LinearLayout commentBg = null;
	CommentListAdapter commentAdapter = null;
	TextView relation = null;
	TextView replyNum = null;
	View commentLine = null;
	TextView openOrClose = null;
	TextView moreReply = null;
}
