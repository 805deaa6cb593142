package com.lorbevex.nextapp.ui.fragment;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

/**
 * When the title bar is back: its margin is reset to 0 and the keyboard closes.
 */
class HideInputAnimationListener implements Animation.AnimationListener {

    final MainContactFragmentUI fragment;

    HideInputAnimationListener(MainContactFragmentUI fragment) {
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
        params.setMargins(0, 0, 0, 0);
        fragment.titleLayout.requestLayout();
        if (fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
        }
    }
}
