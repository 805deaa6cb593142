/*
 * Maps a chosen share option index to a ShopActivityUI share action. The shared text comes from
 * titleBuilder and contentBuilder, which ShopActivityDetailCallback fills once the detail has
 * loaded.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.lorbevex.nextapp.custom.OnIndexSelectedListener;

class ShopActivityActionListener implements OnIndexSelectedListener {

    final ShopActivityUI shopUi;

    ShopActivityActionListener(ShopActivityUI shopUi) {
        this.shopUi = shopUi;
    }

    @Override
    public void onSelected(int index) {
        // Indexes 0 and 1 both call shareToWeixin and differ only in the boolean. Index 2 shares
        // the contentBuilder link with the shop picture, and 3 and 4 open the group and target
        // choices. Any other index does nothing.
        switch (index) {
            case 0:
                shopUi.shareToWeixin(false, shopUi.titleBuilder.toString());
                break;
            case 1:
                shopUi.shareToWeixin(true, shopUi.titleBuilder.toString());
                break;
            case 2:
                shopUi.shareManager.shareUrlToQq(shopUi, shopUi.contentBuilder.toString(), shopUi.shop.getPic(),
                        shopUi.titleBuilder.toString());
                break;
            case 3:
                shopUi.createGroupShare();
                break;
            case 4:
                shopUi.selectShareTarget(shopUi.titleBuilder.toString());
                break;
        }
    }
}
