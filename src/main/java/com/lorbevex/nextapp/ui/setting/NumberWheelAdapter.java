/*
 * Shows a list of WheelItem as centered text rows for the birthday wheels. setItems swaps in a
 * list and notifies the wheel. Each row takes its label and color from its item: blue for the item
 * marked current, black for the rest.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;

public class NumberWheelAdapter extends BaseAdapter {

    /**
     * Holds WheelItem objects; setItems keeps the caller's list itself, so BirthdayPickerDialog's
     * later clear and refill of days changes what this adapter shows.
     */
    ArrayList items = null;
    int selectedIndex = -1;
    int itemHeight = 50;
    Context context = null;
    final BirthdayPickerDialog outer;

    public NumberWheelAdapter(BirthdayPickerDialog outer, Context baseContext) {
        super();

        this.outer = outer;
        context = baseContext;
        // The height is converted with AppUtils.pxToDip here and turned back with dpToPx whenever
        // a new row is built.
        itemHeight = AppUtils.pxToDip(context, itemHeight);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int id) {
        // getItem returns null and getItemId returns 0, so code that needs a row's value reads the
        // dialog's own lists, as BirthdayWheelScrollListener does.
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View result = view;
        TextView text = null;
        // A new TextView is built only when no view is passed for recycling; its black color is
        // overwritten below by the item's color anyway.
        if (result == null) {
            text = new TextView(context);
            CustomLayoutParams params = new CustomLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, itemHeight));
            result = text;
            result.setLayoutParams(params);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            text.setTextColor(Color.BLACK);
        }
        if (text == null) {
            text = (TextView) result;
        }
        // position must lie within items; getCount returns 0 while items is null.
        WheelItem item = (WheelItem) items.get(position);
        text.setText(item.label);
        text.setTextColor(item.textColor);
        return result;
    }
}
