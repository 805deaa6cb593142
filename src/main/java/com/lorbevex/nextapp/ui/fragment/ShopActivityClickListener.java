/*
 * Opens the fragment's linkUrl through AppUtils.openUrl with the host activity when the bound view
 * is clicked.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class ShopActivityClickListener implements View.OnClickListener {

    final ShopActivityFragment fragment;

    ShopActivityClickListener(ShopActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(fragment.linkUrl, fragment.getActivity());
    }
}
