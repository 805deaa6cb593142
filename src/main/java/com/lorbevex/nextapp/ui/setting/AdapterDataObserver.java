/*
 * Keeps the list view's counts and selection in step with its adapter. onInvalidated zeroes the
 * count and clears the selection, saving the view state first for stable-id adapters. A later
 * onChanged that sees the count grow from zero restores that state; otherwise it records sync
 * state. Both methods end by rechecking focus and requesting layout.
 */
package com.lorbevex.nextapp.ui.setting;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataObserver extends DataSetObserver {
	private Parcelable savedState;
	
	final CustomAdapterView list;
	
	AdapterDataObserver(CustomAdapterView list) {
		this.list = list;
		savedState = null;
	}

	@Override
	public void onChanged() {
		list.dataChanged = true;
        list.oldItemCount = list.itemCount;
        list.itemCount = list.getAdapter().getCount();
        if (list.getAdapter().hasStableIds() && savedState != null &&
                list.oldItemCount == 0 && list.itemCount > 0) {
            list.onRestoreInstanceState(savedState);
            // Clearing the saved state means a restore happens at most once for each invalidation.
            savedState = null;
        } else {
            list.rememberSyncState();
        }
        list.checkFocus();
        list.requestLayout();     
	}

	@Override
	public void onInvalidated() {
		list.dataChanged = true;
        if (list.getAdapter().hasStableIds()) {
            // Remember the current state so it can be restored once data comes back
            savedState = list.onSaveInstanceState();
        }
        // Lets onChanged detect invalidated data being re-populated.
        list.oldItemCount = list.itemCount;
        list.itemCount = 0;
        list.selectedPosition = -1;
        list.selectedRowId = Long.MIN_VALUE;
        list.nextSelectedPosition = -1;
        list.nextSelectedRowId = Long.MIN_VALUE;
        list.needSync = false;
        list.checkSelectionChanged();
        list.checkFocus();
        list.requestLayout();         
	}
}
