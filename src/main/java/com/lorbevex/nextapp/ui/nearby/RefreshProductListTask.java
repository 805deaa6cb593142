/*
 * Shows the refresh spinner and requests page 1 of products for the current category and shopId.
 */
package com.lorbevex.nextapp.ui.nearby;

class RefreshProductListTask implements Runnable {
    final ShopProductListUI ui;

    RefreshProductListTask(ShopProductListUI shopProductListUI) {
        this.ui = shopProductListUI;
    }

    @Override
    public void run() {
        this.ui.refreshLayout.setRefreshing(true);
        this.ui.requestProducts(1, this.ui.category, this.ui.shopId);
    }
}
