/*
 * Caches the avatar view of one recycled GroupAddInAdapter cell.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;

class AddInViewHolder {

	ImageView avatarView;// 成员头像

}
