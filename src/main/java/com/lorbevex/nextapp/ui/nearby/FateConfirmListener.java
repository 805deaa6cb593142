package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class FateConfirmListener implements OptionSelectListener {

    final NearbyFateUI owner;

    FateConfirmListener(NearbyFateUI owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int index) {
        // Both options reload page 1 with gender 2 or 1. Other indices do nothing.
        if (index == 0) {
            owner.loadCards(1, 2);
        } else if (index == 1) {
            owner.loadCards(1, 1);
        }
    }
}
