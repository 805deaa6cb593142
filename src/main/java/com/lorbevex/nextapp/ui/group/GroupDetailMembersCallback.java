/*
 * Loads the detail screen's member list. Each object in the reply's data array is parsed into a
 * UserInfo and appended to addInList, and the adapter is then given the whole list.
 */
package com.lorbevex.nextapp.ui.group;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupDetailMembersCallback implements ResponseCallback{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailMembersCallback(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void onError(VolleyError e, int errCode, String errMsg) {
		// On failure the list is left as it is; only a failure without an exception shows errMsg.
		if (null != e) {
			e.printStackTrace();
        } else {
        	groupDetailUI.showToast(errMsg);
        }
	}

	@Override
	public void onSuccess(JSONObject json) {
		JSONArray data = json.optJSONArray("data");
		if(null != data){
			UserInfo item = null;
			for (int i = 0; i < data.length(); i++) {
				JSONObject peopleJson = data.optJSONObject(i);
				item = new UserInfo();
				item.parse(peopleJson);
				// Items are appended and addInList is not cleared here, so a repeated successful
				// call adds to what is already listed.
				groupDetailUI.addInList.add(item);
				
			}
		}
		groupDetailUI.addInAdapter.setItems(groupDetailUI.addInList);
	}

	@Override
	public void onRequestStart() {
	}

}
