package com.lorbevex.nextapp.ui.setting;

/**
 * Runs the deferred hideFacePanel for the list that owns the touch listener.
 */
class DynamicTouchDelayRunnable implements Runnable {

	final DynamicTouchListener touchListener;
	
	DynamicTouchDelayRunnable(final DynamicTouchListener touchListener)
	{
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.dynamicListUI.hideFacePanel();
	}
}
