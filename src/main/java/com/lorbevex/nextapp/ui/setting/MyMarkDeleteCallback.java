/*
 * Cancels the long-pressed collected shop in MyMarkUI when an option is chosen in the dialog from
 * MyMarkLongClickListener, using the list position already corrected for header views.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.model.ShopDetail;

class MyMarkDeleteCallback implements OptionSelectListener {
	@Override
	public void onSelect(int index) {
		owner.ui.cancelCollect(mark.getShopId(), position);
	}
	
	MyMarkDeleteCallback(MyMarkLongClickListener owner, ShopDetail shopDetail, int realPosition) {
		this.owner = owner;
		this.mark = shopDetail;
		this.position = realPosition;
	}
	
	final MyMarkLongClickListener owner;
	private final ShopDetail mark;
	private final int position;

}
