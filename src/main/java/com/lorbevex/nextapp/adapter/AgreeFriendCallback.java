/*
 * Receives the server reply to an agree-friend request for one chat message. On success it shows
 * the reply's msg text, records the agreement in the local chat database and on the message,
 * refreshes the list and opens a chat with that user. On error it shows the error, and for one
 * specific error code it first applies the same local update.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class AgreeFriendCallback implements ResponseCallback
{
	final ContactRequestAdapter	adapter;
	private final ChatMessage	contact;

	AgreeFriendCallback( ContactRequestAdapter adapter, ChatMessage contact )
	{
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onRequestStart()
	{

	}

	@Override
	public void onError( VolleyError error, int errorCode, String errorMsg )
	{
		// this error code still marks the request as agreed locally
		if ( 1211122 == errorCode )
		{
			ChatDatabaseManager.getInstance().updateChatEventAgree( contact.getUid(), true, contact.getType() );
			contact.setAgree( true );
			adapter.notifyDataSetChanged();
		}
		AppUtils.showError( adapter.context, error, errorMsg, R.string.error );
	}

	@Override
	public void onSuccess( JSONObject jsonObj )
	{
		ToastHelper.show( adapter.context, jsonObj.optString( "msg" ) );
		ChatDatabaseManager.getInstance().updateChatEventAgree( contact.getUid(), true, contact.getType() );
		contact.setAgree( true );
		adapter.notifyDataSetChanged();
		// The adapter's context is cast to Activity here, so the adapter must be built with an
		// Activity context or this call throws.
		AppUtils.openChat( (Activity) adapter.context, contact.getUid() );
	}
}
