package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down list of text items under a title-bar button. A tap closes the popup and hands the
 * item's index to the listener.
 */
class MenuPopup extends PopupWindow implements View.OnClickListener {

    MenuClickListener listener;

    MenuPopup(Activity activity, String[] items) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setTag(i);
            item.setTextColor(Color.WHITE);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (14 * density);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(this);
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        setWidth((int) (160 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background lets a touch outside or back close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onItemSelected((Integer) v.getTag());
        }
    }
}
