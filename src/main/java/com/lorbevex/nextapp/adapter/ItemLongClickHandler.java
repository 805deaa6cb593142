package com.lorbevex.nextapp.adapter;

import android.view.View;

class ItemLongClickHandler implements android.view.View.OnLongClickListener {
    final DynamicFeedAdapter adapter;
    private final int position;

    ItemLongClickHandler(DynamicFeedAdapter dynamicfeedadapter, int i) {
        adapter = dynamicfeedadapter;
        position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongPress(position);
        }
        return false;
    }
}
