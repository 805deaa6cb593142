/*
 * Callback that is handed the wheel picker through onLayoutReady.
 */
package com.lorbevex.nextapp.ui.setting;

public interface OnContentReadyListener{
	void onLayoutReady(WheelPicker wheel);
}
