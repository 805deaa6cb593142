package com.lorbevex.nextapp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

/**
 * When the title bar has slid away: the search box replaces it and the keyboard opens on the
 * search field.
 */
class ShowInputAnimationListener implements Animation.AnimationListener {

    final MainContactFragmentUI fragment;

    ShowInputAnimationListener(MainContactFragmentUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.titleLayout.getLayoutParams();
        params.setMargins(0, -fragment.titleHeight, 0, 0);
        fragment.titleLayout.requestLayout();
        fragment.searchBgLayout.setVisibility(View.VISIBLE);
        fragment.titleLayout.setVisibility(View.GONE);
        fragment.searchContentBgLayout.setVisibility(View.VISIBLE);
        fragment.searchTextView.setVisibility(View.INVISIBLE);
        fragment.searchEditText.setFocusable(true);
        fragment.searchEditText.setFocusableInTouchMode(true);
        fragment.searchEditText.requestFocus();
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(fragment.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
