/*
 * Editor action handler for the nickname search box: it hides the keyboard, and on a search or
 * enter action that carries a key event it hides the empty view and posts a
 * ContactSearchRefreshRunnable to run the search.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorbevex.nextapp.util.AppUtils;

class ContactSearchEditorListener implements TextView.OnEditorActionListener {
    final ContactSearchNickUI ui;

    ContactSearchEditorListener(ContactSearchNickUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppUtils.hideKeyboard(ui);

        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An action without a KeyEvent starts no search; only the keyboard is hidden.
            if (event != null) {
                ui.emptyLayout.setVisibility(View.GONE);
                Handler handler = new Handler();
                // The search runs 500 ms later on the looper of the thread handling this action.
                handler.postDelayed(new ContactSearchRefreshRunnable(this), 500L);
            }
        }

        // Returning false leaves the action unconsumed.
        return false;
    }
}
