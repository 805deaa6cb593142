/*
 * Base span for names in hot comment rows: a tap does nothing, and the text is painted in
 * dynamic_name_color read from the adapter's context at draw time.
 */
package com.lorbevex.nextapp.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorbevex.nextapp.R;

class ColoredClickSpan extends ClickableSpan {
	final HotCommentAdapter adapter;

	ColoredClickSpan(HotCommentAdapter hotCommentAdapter) {
		adapter = hotCommentAdapter;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the color is set, so ClickableSpan's default underline is never applied.
		ds.setColor(adapter.context.getResources().getColor(R.color.dynamic_name_color));
	}
}
