/*
 * Handles a tap on a tag button. The button's text becomes the search query, the keyboard is
 * hidden, and 500 ms later NearbyGroupTabDelayedRefresh runs the search on the thread that
 * delivered the click.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.lorbevex.nextapp.util.AppUtils;

class NearbyGroupTabClickListener implements View.OnClickListener {

    final NearbyGroupSearchFragment fragment;

    private final Button button;

    NearbyGroupTabClickListener(NearbyGroupSearchFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        fragment.searchEdit.setText(button.getText());
        AppUtils.hideKeyboard(fragment.getActivity());
        new Handler().postDelayed(new NearbyGroupTabDelayedRefresh(this), 500L);
    }
}
