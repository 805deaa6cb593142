/*
 * Forwards a JSON reply to the create screen's handler as a Message. A null reply becomes what 0,
 * and any other reply becomes what 1 with the JSONObject in obj, which CreateGroupHandler reads.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Message;

import com.lorbevex.nextapp.callback.JsonCallback;

import org.json.JSONObject;

class CreateGroupCallback implements JsonCallback{
	final CreateGroupActivityUI createGroupUI;
	
	CreateGroupCallback(CreateGroupActivityUI createGroupUI){
		this.createGroupUI = createGroupUI;
	}
	
	@Override
	public void onJson(JSONObject json) {
		// obtainMessage takes a pooled Message already targeted at this handler.
		Message msg = createGroupUI.handler.obtainMessage();
		if (json == null) {
			msg.what = 0;
			createGroupUI.handler.sendMessage(msg);
		} else {
			msg.obj = json;
			msg.what = 1;
			createGroupUI.handler.sendMessage(msg);
		}
	}
}
