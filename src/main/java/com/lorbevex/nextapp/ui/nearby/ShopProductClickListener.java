/*
 * Opens ShopProductDetailUI for the tapped product row. It passes the page's category and shopId
 * plus the id of the GroupDeal at the same position in the shop's event list.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.GroupDeal;
import com.lorbevex.nextapp.model.ShopDetail;

class ShopProductClickListener implements AdapterView.OnItemClickListener {
    private final ShopDetail shop;
    final ShopDetailUI ui;

    ShopProductClickListener(ShopDetailUI shopDetailUI, ShopDetail shop) {
        this.ui = shopDetailUI;
        this.shop = shop;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes getEvents() directly, so the list rows must follow the same
        // order with no extra rows; otherwise the wrong deal opens or get throws.
        int grouponId = ((GroupDeal) this.shop.getEvents().get(position)).getId();
        Intent intent = new Intent(this.ui, ShopProductDetailUI.class);
        intent.putExtra("category", this.ui.category);
        intent.putExtra("shop_id", this.ui.shopId);
        intent.putExtra("groupon_id", grouponId);
        this.ui.startActivity(intent);
        AppUtils.applyTransition(this.ui, false);
    }
}
