/*
 * Clickable text span that takes its colour from the dynamic_name_color resource, looked up
 * through the owning CommentAdapter2's context.
 */
package com.lorbevex.nextapp.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorbevex.nextapp.R;

class DynamicNameSpan extends ClickableSpan{
	final CommentAdapter2 adapter;

	DynamicNameSpan(CommentAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Overrides without calling super, so the text gets only this colour and none of
		// ClickableSpan's default underline.
		ds.setColor(adapter.context.getResources().getColor(R.color.dynamic_name_color));
	}
}
