/*
 * Receives an invite decision, accept true or false, together with the invited user's uid.
 */
package com.lorbevex.nextapp.adapter;

public interface OnInviteResponseListener {
	
	void onInviteResponse(final boolean accept,final String uid);

}
