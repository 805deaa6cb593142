/*
 * When run, calls loadDynamicList with the argument 1 on the list screen it holds.
 */
package com.lorbevex.nextapp.ui.setting;

class DynamicLoadPageRunnable implements Runnable {
	
	final DynamicListUI dynamicListUI;
	
	DynamicLoadPageRunnable(final DynamicListUI dynamicListUI)
	{
		this.dynamicListUI = dynamicListUI;
	}

	@Override
	public void run() {
		dynamicListUI.loadDynamicList(1);
	}
}
