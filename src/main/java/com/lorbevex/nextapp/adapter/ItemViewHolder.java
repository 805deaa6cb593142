/*
 * Caches one list row's avatar, name, subtitle, badge and marquee text views so a recycled row
 * skips view lookups.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evnolor.custom.AlwaysMarqueeTextView;

/**
 * 列表单行容器
 */
class ItemViewHolder
{
	/**
	 * 头像
	 */
	ImageView avatar;
	/**
	 * 昵称,和备注
	 */
	TextView nickname;
	/**
	 * 副标题
	 */
	TextView subtitle;
	ImageView badge = null;
	AlwaysMarqueeTextView marqueeText;
}
