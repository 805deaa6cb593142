/*
 * Click handler for an invite row's accept button: it reports acceptance of its stored uid through
 * the adapter's listener, and does nothing while none is set.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class AcceptClickListener implements View.OnClickListener{
	final InviteListAdapter adapter;
	private final String uid;
	AcceptClickListener(InviteListAdapter adapter,String uid){
		super();
		this.adapter = adapter;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		if(adapter.inviteListener != null)
    		 adapter.inviteListener.onInviteResponse(true,uid);
	}
	
}
