/*
 * Runnable that sets the LinearLayout given at construction to GONE each time it runs.
 */
package com.lorbevex.nextapp.ui.offline;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutTask implements Runnable {
	final OffLineChattingUI chatUi;
	private final LinearLayout layout;
	
	HideLayoutTask(OffLineChattingUI chatUi,LinearLayout layout){
		this.chatUi = chatUi;
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.setVisibility(View.GONE);
	}
}
