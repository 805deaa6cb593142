/*
 * Deletes one dynamic notification from DynamicNewMsgListUI. It removes the database row by
 * message id, then the entry in the messages list, then resets the adapter. When the list ends up
 * empty, it calls AppUtils.applyTransition.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;

class DynamicNewMsgDeleteListener implements OptionSelectListener{
	
	private final int position;
	final DynamicNewMsgListUI listUI;
	
	DynamicNewMsgDeleteListener(DynamicNewMsgListUI ui,int pos){
		super();
		this.listUI = ui;
		this.position = pos;
	}

	@Override
	public void onSelect(int index) {
		// The database delete runs first, so if it throws, the list is left untouched; any
		// exception is only logged.
		try {
			ChatDatabaseManager.getInstance().deleteDynamicNotif(
					listUI.adapter.getItemAt(position).getMsgId());
			listUI.messages.remove(position);
			listUI.adapter.setItems(listUI.messages);
			if(listUI.adapter.getCount() == 0){
				AppUtils.applyTransition(listUI, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
