/*
 * When the search bar animation ends, sets all of searchLayout's margins to 0 and hides the soft
 * keyboard for searchInput.
 */
package com.lorbevex.nextapp.ui.contact;

import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

class SearchBarAnimationListener implements Animation.AnimationListener {
    final SelectContactUI owner;

    SearchBarAnimationListener(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owner.searchLayout.getLayoutParams();
        // SearchBarSlideAnimation skips the frame at time 1.0, so this is where the top margin
        // reaches its final value of 0.
        lp.setMargins(0, 0, 0, 0);
        owner.searchLayout.requestLayout();
        ((InputMethodManager) owner.getSystemService("input_method")).hideSoftInputFromWindow(owner.searchInput.getWindowToken(), 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
