/*
 * Passes the text entered in the input fragment straight to the owner's sendBegInvite, with no
 * checks of its own.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.ui.fragment.TextInputCallback;

class RequestMeetingInputCallback implements TextInputCallback {

	final RequestMeetingUI owner;

	RequestMeetingInputCallback(RequestMeetingUI owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onInput(String content) {
		owner.sendBegInvite(content);
    }

}
