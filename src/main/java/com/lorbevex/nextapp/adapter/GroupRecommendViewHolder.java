package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one recommended-group row, cached in the row's tag.
 */
class GroupRecommendViewHolder {
	ImageView avatar;//头像
	ImageView level;//团队等级
	TextView name;//团队名字
	TextView peopleCount;//成员数
	TextView desc;//团队简介
}
