/*
 * Any click on the view it is attached to calls owner.cancelSearch(). The clicked view is not
 * used.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.View;

class SelectContactClickListener implements View.OnClickListener {
    final SelectContactUI owner;

    SelectContactClickListener(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    public void onClick(View view) {
        owner.cancelSearch();
    }
}
