/*
 * Listens for the cancel_dynamic_mark broadcast, removes the item with the matching doid from
 * DynamicMarkUI's dataList and refreshes the adapter.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class DynamicMarkCancelReceiver extends BroadcastReceiver{

	final DynamicMarkUI markUI;
	
	DynamicMarkCancelReceiver(DynamicMarkUI ui){
		this.markUI = ui;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (TextUtils.equals("com.lorbevex.nextapp.cancel_dynamic_mark",
					intent.getAction())) {
				// doid arrives as a string extra, and Integer.valueOf throws NumberFormatException
				// if it is missing or not numeric.
				String doid = intent.getStringExtra("doid");
				for (int i = 0; i < markUI.dataList.size(); i++) {
					if (markUI.dataList.get(i).getDoid() == Integer
							.valueOf(doid)) {
						markUI.dataList.remove(i);
						markUI.adapter.notifyDataSetChanged();
						// Only the first matching item is removed, because the loop stops there.
						break;
					}
				}
			}
		}
	}

}
