/*
 * Caches the views of one friend request row for reuse.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactRequestViewHolder
{
	ImageView	avatar;
	TextView	timeText;
	TextView	nicknameText;
	TextView	contentText;
	TextView	agreeButton;
}
