/*
 * Wheel adapter over a fixed string array that draws items in sans-serif at a density-scaled text
 * size and remembers the last index requested.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TextWheelAdapter extends ArrayWheelAdapter {
    int currentIndex;
    int itemType;

    public TextWheelAdapter(Context context, String[] items, int type) {
        super(context, items);
        itemType = type;
        // Twelve times screen density, truncated by the cast: density 2.0 gives 24.
        int textSize = (int) (12 * context.getResources().getDisplayMetrics().density);
        setTextSize(textSize);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Set before delegating, so currentIndex reflects the most recent item built.
        currentIndex = index;
        return super.getItem(index, convertView, parent);
    }

}
