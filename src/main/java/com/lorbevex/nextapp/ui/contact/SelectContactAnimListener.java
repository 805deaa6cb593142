/*
 * Finishes the search-bar slide driven by SelectContactSlideAnimation. It fixes the final layout
 * and switches SelectContactUI into search input mode with the keyboard open.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

class SelectContactAnimListener implements Animation.AnimationListener {
    final SelectContactUI owner;

    SelectContactAnimListener(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owner.searchLayout
                .getLayoutParams();
        // Sets the final margin to minus the full searchLayoutHeight, which is the end state that
        // SelectContactSlideAnimation skips at interpolatedTime 1.
        lp.setMargins(0, -owner.searchLayoutHeight, 0, 0);
        owner.searchLayout.requestLayout();
        owner.titleLayout.setVisibility(View.VISIBLE);
        owner.searchLayout.setVisibility(View.GONE);
        owner.searchHint.setVisibility(View.INVISIBLE);
        owner.searchCancel.setVisibility(View.VISIBLE);
        // The input is made focusable before requestFocus, because focus cannot move to a
        // non-focusable view. The keyboard is then forced open with SHOW_FORCED.
        owner.searchInput.setFocusable(true);
        owner.searchInput.setFocusableInTouchMode(true);
        owner.searchInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(owner.searchInput, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
