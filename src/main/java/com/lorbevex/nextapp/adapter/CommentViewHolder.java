package com.lorbevex.nextapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;

/**
 * Caches the four views of a comment row so getView looks them up once per inflated row, not on
 * each bind.
 */
class CommentViewHolder {
	
	 TextView nameText = null;
	 TextView timeText = null;
	 TextViewFixTouchConsume contentText = null;
	 ImageView avatar = null;

}
