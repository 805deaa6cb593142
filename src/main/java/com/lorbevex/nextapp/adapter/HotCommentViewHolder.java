/*
 * Caches the one comment text view of a hot comment row.
 */
package com.lorbevex.nextapp.adapter;

import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;

class HotCommentViewHolder {
	TextViewFixTouchConsume contentView = null;
}
