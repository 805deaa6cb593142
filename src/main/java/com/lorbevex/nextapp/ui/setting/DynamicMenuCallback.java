/*
 * Turns a choice in the post's option dialog into an action. Index 5 opens AddInBlackOtherUI with
 * the post id. Every other index is passed, as a string, to reportDynamic.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.text.TextUtils;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.ui.nearby.AddInBlackOtherUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

class DynamicMenuCallback implements OptionSelectListener {
	final DynamicDetailUI detailUI;

	DynamicMenuCallback(DynamicDetailUI detailUI) {
		this.detailUI = detailUI;
	}

	@Override
	public void onSelect(int position) {
		String type = String.valueOf(position);
		Logger.debug("KKK", "type = "+type);
		if (!TextUtils.isEmpty(type)) {
			if (TextUtils.equals("5", type)) {
				// The type extra is sent as the string "5", not as an int.
				Intent intent = new Intent(detailUI, AddInBlackOtherUI.class);
				intent.putExtra("type", type);
				intent.putExtra("doid", detailUI.dynamic.getDoid());
				detailUI.startActivity(intent);
				AppUtils.applyTransition(detailUI, false);
			} else {
				detailUI.reportDynamic(type);
			}
		}
	}
}
