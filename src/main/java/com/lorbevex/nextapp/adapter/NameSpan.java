/*
 * Colors span text with dynamic_name_color and ignores taps; ReplySpan extends it with a tap
 * action.
 */
package com.lorbevex.nextapp.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorbevex.nextapp.R;

class NameSpan extends ClickableSpan {

	final CommentListAdapter adapter;

	NameSpan(CommentListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(adapter.mContext.getResources().getColor(R.color.dynamic_name_color));
	}
}
