/*
 * Clickable span that only recolours its text with main_tab_text_blue, read from the
 * GroupMsgAdapter's context; clicking it does nothing.
 */
package com.lorbevex.nextapp.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorbevex.nextapp.R;

class ColoredClickableSpan extends ClickableSpan {

    final GroupMsgAdapter adapter;

    ColoredClickableSpan(GroupMsgAdapter groupMsgAdapter) {
        this.adapter = groupMsgAdapter;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Because super is not called, ClickableSpan's default link colour and underline are not
        // applied.
        textPaint.setColor(this.adapter.context.getResources().getColor(R.color.main_tab_text_blue));
    }

    @Override
    public void onClick(View view) {
    }
}
