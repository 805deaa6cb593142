/*
 * Option handler for a marked item in DynamicMarkUI. Whichever option is picked, it calls
 * cancelCollect with the item's doid as a string and the list position captured at construction.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.model.FeedItem;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;

class DynamicMarkClickListener implements OptionSelectListener{
	
	private final FeedItem markItem;
	private final int position;
	final DynamicMarkUI markUI;
	
	DynamicMarkClickListener(DynamicMarkUI ui,FeedItem item,int pos){
		this.markUI = ui;
		this.markItem = item;
		this.position = pos;
	}

	@Override
	public void onSelect(int index) {
		markUI.cancelCollect(
				String.valueOf(markItem.getDoid()), position);
	}
}
