/*
 * Marks the reminder option at the chosen index as the only one enabled, then hands the list back
 * to the adapter so the selection is redrawn.
 */
package com.lorbevex.nextapp.ui;

import com.lorbevex.nextapp.adapter.ChoiceSelectListener;
import com.lorbevex.nextapp.model.OptionItem;

class SelectionChangeListener implements ChoiceSelectListener {
	final EventDetailUI eventDetailUi;
	SelectionChangeListener(EventDetailUI eventDetailUi) {
		this.eventDetailUi = eventDetailUi;
	}
	@Override
	public void onSelect(int index) {
		// With three options and index 1, option 1 is enabled and options 0 and 2 are disabled. An
		// index outside the list disables all of them.
		for (int i = 0; i < eventDetailUi.notifyOptions.size(); i++) {
			OptionItem item = eventDetailUi.notifyOptions.get(i);
			if (i == index) {
				item.setEnabled(true);
			} else {
				item.setEnabled(false);
			}
		}
		eventDetailUi.notifyAdapter.setItems(eventDetailUi.notifyOptions);
	}
}
