/*
 * Forwards a label's check change to the adapter's callback: every change when the adapter is not
 * checkable, and only unchecks when it is.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.CompoundButton;

class LabelCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener{

	private final String label;
	final LabelAdapter adapter;
	LabelCheckedListener(LabelAdapter adapter, String label){
		super();
		this.adapter = adapter;
		this.label = label;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
		// For example, with checkable true, checking a box is silent and unchecking it sends
		// (label, false).
		if((!adapter.checkable || (adapter.checkable && !ischecked))&& adapter.listener != null){
    		 adapter.listener.onResult(label, ischecked);
		}
	}
	
}
