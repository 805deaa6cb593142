/*
 * A selection callback with view, position and id, plus a removal callback that gets only the
 * list.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

public interface OnItemInteractionListener {
    void onItemSelected(CustomAdapterView list, View view, int position, long id);
    void onItemRemoved(CustomAdapterView list);
}
