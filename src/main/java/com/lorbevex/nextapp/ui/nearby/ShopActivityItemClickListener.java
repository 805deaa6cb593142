/*
 * Handles taps in ShopActivityUI's apply grid. A tap at the position equal to the grid's child
 * count minus one opens ShopActivityApplyListUI with the shop id as "tid". Any other tap opens
 * that applicant's profile, but only when the cell has an avatar view with a tag, and the position
 * is used directly as the index into dataList.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

class ShopActivityItemClickListener implements AdapterView.OnItemClickListener {

    final ShopActivityUI shopUi;

    ShopActivityItemClickListener(ShopActivityUI shopUi) {
        this.shopUi = shopUi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getChildCount() - 1 == position) {
            Intent intent = new Intent(shopUi, ShopActivityApplyListUI.class);
            intent.putExtra("tid", shopUi.shop.getId());
            shopUi.startActivity(intent);
            AppUtils.applyTransition(shopUi, false);
        } else {
            ImageView headView = (ImageView) view.findViewById(R.id.event_detail_avatar);
            if (headView != null && headView.getTag() != null) {
                AppUtils.openUserInfo(shopUi, (UserInfo) shopUi.dataList.get(position), false);
            }
        }
    }
}
