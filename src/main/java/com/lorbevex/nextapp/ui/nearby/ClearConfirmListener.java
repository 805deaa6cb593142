/*
 * Runs when any option in the clear dialog is picked: it empties the stored LikeStore and the
 * in-memory list, then refreshes the adapter and the empty view.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.LikeStore;

class ClearConfirmListener implements OptionSelectListener {

    final ClearClickListener parent;

    ClearConfirmListener(ClearClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSelect(int index) {
        parent.owner.showToast(parent.owner.getString(R.string.clear_success));
        LikeStore.clear();
        parent.owner.likes.clear();
        parent.owner.adapter.notifyDataSetChanged();
        parent.owner.updateEmptyView();
    }
}
