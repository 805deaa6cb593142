/*
 * On click, copies the message's thirdId, thirdName, thirdImage and gender into a new UserInfo and
 * passes it to the adapter's openFriendInfo.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;

class ResendClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage contact;
	
	ResendClickListener(ChatMessageAdapter adapter, final ChatMessage contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	public void onClick(View v) {
		UserInfo info = new UserInfo();
    	info.setUid(contact.getThirdId());
    	info.setNickname(contact.getThirdName());
    	info.setAvatar(contact.getThirdImage());
    	// Gender is converted to a string by concatenation.
    	info.setGender(contact.getGender() + "");
	      
	    adapter.openFriendInfo(info);
	}
}
