/*
 * Cached child views for one DynamicMsgAdapter row, kept as its tag.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MsgHolder{
	ImageView avatar;
	ImageView image;
	TextView nickname;
	TextView comment;
	TextView content;
	TextView times;
}
