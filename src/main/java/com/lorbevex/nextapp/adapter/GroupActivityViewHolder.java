package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one activity row, kept as the row's tag.
 */
class GroupActivityViewHolder {
	ImageView avatarView;// 活动图像
	TextView messageView;// 活动消息
	ImageView addInView;// 报名
	TextView addressView;// 活动地点
	TextView timeView;// 活动时间
	TextView countView;// 人数
	TextView endView;// 是否结束

}
