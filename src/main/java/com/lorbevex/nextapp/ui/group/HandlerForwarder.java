/*
 * Forwards each received JSON object to the owner's handler as the obj of a fresh message, so
 * handling runs on that handler's thread.
 */
package com.lorbevex.nextapp.ui.group;

import android.os.Message;

import com.lorbevex.nextapp.callback.JsonCallback;

import org.json.JSONObject;

class HandlerForwarder implements JsonCallback {
	final CreateDynamicGroupActivityUI owner;

	HandlerForwarder(CreateDynamicGroupActivityUI owner) {
		this.owner = owner;
	}

	@Override
	public void onJson(JSONObject json) {
		Message message = owner.handler.obtainMessage();
		message.obj = json;
		owner.handler.sendMessage(message);
	}
}
