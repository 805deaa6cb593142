/*
 * Runnable that reposts itself on its own handler while the list's dataChanged flag is set, then
 * fires the list's selection-changed notification.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;

class LayoutHandler extends Handler implements Runnable {
	
	final CustomAdapterView list;
	
	LayoutHandler(CustomAdapterView list) {
		this.list = list;
	}
	
	@Override
	public void run() {
        if (list.dataChanged) {
            post(this);
        } else {
        	list.fireSelectionChanged();
        }
	}
}
