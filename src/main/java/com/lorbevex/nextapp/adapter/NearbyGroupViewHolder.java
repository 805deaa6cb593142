package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one nearby-group row, stored as the row's tag.
 */
class NearbyGroupViewHolder {
	ImageView avatarView;// 头像
	TextView nicknameView;// 昵称
	ImageView levelView;// 等级
	ImageView myGroupView;// 我的小组
	ImageView hiddenView;// 隐藏have_hiding
	TextView memberCountView;// 成员数
	TextView distanceView;// 距离
	TextView descView;// 描述
	TextView auditView;// 审核中

}
