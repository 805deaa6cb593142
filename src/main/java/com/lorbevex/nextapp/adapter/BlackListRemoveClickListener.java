/*
 * Sends a request to remove one user from the current user's blacklist when a row's remove control
 * is tapped. RemoveBlackListCallback handles the response and uses the stored position to drop
 * that row from the adapter.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.setting.BlackListUI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BlackListRemoveClickListener implements View.OnClickListener {
	
	int position = 0;
	final ContactBlackListAdapter adapter;

	public BlackListRemoveClickListener(ContactBlackListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Map params = new HashMap();
		params.put("uid", String.valueOf(NextApplication.currentUser.getUid()));
		// The blocked user's id is read from the clicked view's tag, so the adapter must tag the
		// view with that id before this runs.
		params.put("buid", String.valueOf(v.getTag()));
		params.put("resolution", BlackListUI.screenResolution);
        JSONObject jsonObject = adapter.apiClient.buildParams("friend", "remove_black_list", 
                NextApplication.currentUser.getToken(), params);     
        
        adapter.apiClient.request(jsonObject, new RemoveBlackListCallback(this));
	}
	
}
