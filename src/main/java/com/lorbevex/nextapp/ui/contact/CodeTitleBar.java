package com.lorbevex.nextapp.ui.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The blue title bar of the contact screens that build their views in code. */
final class CodeTitleBar {

    private CodeTitleBar() {
    }

    /** Adds a bar with the title in its middle to root. */
    static RelativeLayout add(LinearLayout root, String title, int pad) {
        RelativeLayout bar = new RelativeLayout(root.getContext());
        bar.setBackgroundColor(Color.rgb(0x33, 0x99, 0xee));
        bar.setPadding(pad, pad, pad, pad);
        place(bar, text(root.getContext(), title, 18), RelativeLayout.CENTER_IN_PARENT);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /** A text button at one side of the bar (RelativeLayout.ALIGN_PARENT_LEFT or ALIGN_PARENT_RIGHT). */
    static TextView button(RelativeLayout bar, String label, int side) {
        TextView button = text(bar.getContext(), label, 16);
        place(bar, button, side).addRule(RelativeLayout.CENTER_VERTICAL);
        return button;
    }

    private static TextView text(Context context, String text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(size);
        return view;
    }

    private static RelativeLayout.LayoutParams place(RelativeLayout bar, TextView view, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        bar.addView(view, params);
        return params;
    }
}
