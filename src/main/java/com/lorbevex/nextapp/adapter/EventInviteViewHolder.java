/*
 * Caches one invite cell's views: the background, the avatar for member cells, and the count row
 * used by the summary cell.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EventInviteViewHolder {
	RelativeLayout bgView;
	ImageView avatarView;// 头像显示
	
	LinearLayout moreLayout;
	TextView countView;// 邀请多少人
	
	ImageView continueAddView = null;// 继续添加

}
