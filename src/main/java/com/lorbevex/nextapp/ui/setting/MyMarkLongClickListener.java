/*
 * On a long press of a collected shop in MyMarkUI, shows a cancel-mark dialog whose
 * MyMarkDeleteCallback removes that shop.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;
import android.widget.AdapterView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.model.ShopDetail;

class MyMarkLongClickListener implements AdapterView.OnItemLongClickListener {
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long id) {
		// The list position counts header views while shopList does not, so they are subtracted;
		// with one header, row 3 maps to shopList index 2.
		final int realPosition = position - ui.listView.getHeaderViewsCount();
		final ShopDetail shopDetail = (ShopDetail) ui.shopList.get(realPosition);
		MyDialogFragment dialog = new MyDialogFragment(3, null, R.array.cancel_mark_array);
		dialog.setListener(new MyMarkDeleteCallback(this, shopDetail, realPosition));
		dialog.show(ui.getFragmentManager(), "mdf");
		return true;
	}
	
	MyMarkLongClickListener(MyMarkUI ui) {
		this.ui = ui;
	}
	
	final MyMarkUI ui;
}
