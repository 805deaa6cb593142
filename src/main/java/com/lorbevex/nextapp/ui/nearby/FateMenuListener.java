/*
 * Handles NearbyFateUI's menu: one item starts LikePeopleUI with a transition and the other opens
 * the gender filter dialog.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;

import com.lorbevex.nextapp.custom.MenuClickListener;
import com.lorbevex.nextapp.util.AppUtils;

class FateMenuListener implements MenuClickListener {

    final NearbyFateUI owner;

    FateMenuListener(NearbyFateUI owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int which) {
        Intent intent;

        // Item 0 opens LikePeopleUI and item 1 the gender filter dialog. Other indices do nothing.
        switch (which) {
            case 0:
                intent = new Intent(owner, LikePeopleUI.class);
                owner.startActivity(intent);
                // The transition call follows startActivity, as in the other screen changes of
                // this package.
                AppUtils.applyTransition(owner, false);
                break;
            case 1:
                owner.showGenderFilterDialog();
                break;
        }
    }
}
