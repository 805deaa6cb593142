/*
 * Clickable span that colors its text with the dynamic name color; because it skips the base
 * drawing, the text gets no underline. Its own click does nothing, and ReplyNameSpan supplies the
 * click action.
 */
package com.lorbevex.nextapp.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorbevex.nextapp.R;

class NameColorSpan extends ClickableSpan {
	final CommentAdapter adapter;

	NameColorSpan(CommentAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(adapter.context.getResources().getColor(R.color.dynamic_name_color));
	}

	@Override
	public void onClick(View widget) {

	}
}
