/*
 * Caches the views of one member-list row. Header rows fill only headerTitle and headerNone, and
 * member rows fill only the rest, so which fields are set depends on the view type that created
 * the holder.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MemberViewHolder {
	// 群成员和群管理员的类型header
	TextView headerTitle = null;
	TextView headerNone = null;
	LinearLayout rowLayout = null;
	ImageView avatar = null;
	TextView nickname = null;
	TextView age = null;
	TextView distance = null;
	TextView time = null;
	TextView sign = null;
	TextView managerLabel = null;
	CheckBox checkBox = null;
}
