/*
 * Applies the server's reply to a state change on the detail screen. On success it toasts the
 * reply msg and stores the new state in detail. It then derives the edit button and the join label
 * from detail. Finally it sends a local event_manager broadcast carrying the tid and a status
 * string.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

/**
 * Handles the result of an open or close request (activity_control), where joining is the state applied on success.
 */
class GroupDetailEditCallback implements ResponseCallback{

	final GroupActivityDetailUI groupDetailUI;
	private final boolean joining;
	
	GroupDetailEditCallback(GroupActivityDetailUI groupDetailUI, boolean joining){
		this.groupDetailUI = groupDetailUI;
		this.joining = joining;
	}
	
	@Override
	public void onError(VolleyError e, int errCode, String errMsg) {
		// An exception gives a generic error toast; a failure without one shows the server's
		// errMsg.
		if (null != e) {
			e.printStackTrace();
			groupDetailUI.showToast(groupDetailUI.getString(R.string.error));
        } else {
        	groupDetailUI.showToast(errMsg);
        }
	}

	@Override
	public void onSuccess(JSONObject json) {
		groupDetailUI.showToast(json.optString("msg"));
        groupDetailUI.detail.setStatus(joining);
        // Editing is allowed only while the activity is not expired and its status is true. For
        // example, an open but expired activity gets a disabled button with the unedit icon.
        if (!groupDetailUI.detail.isExpired() && groupDetailUI.detail.isStatus()) {
        	groupDetailUI.editTv.setEnabled(true);
        	groupDetailUI.editTv.setCompoundDrawablesWithIntrinsicBounds(groupDetailUI.getResources().getDrawable(R.drawable.group_edit), null, null, null);
        }else {
        	groupDetailUI.editTv.setEnabled(false);
        	groupDetailUI.editTv.setCompoundDrawablesWithIntrinsicBounds(groupDetailUI.getResources().getDrawable(R.drawable.group_unedit), null, null, null);
        }
        // The join label follows isOn, a separate flag from status. The on branch only changes the
        // text, while the off branch also disables the label.
        if (groupDetailUI.detail.isOn()) {
			groupDetailUI.addInStatusTv.setText(groupDetailUI.getString(R.string.addIning));
		}else {
			groupDetailUI.addInStatusTv.setEnabled(false);
			groupDetailUI.addInStatusTv.setText(groupDetailUI.getString(R.string.addInTv_end));
		}
        // Both branches send the same broadcast, differing only in status "1" or "0". tid is
        // parsed with Integer.parseInt, so it must be a numeric string.
        if (groupDetailUI.detail.isStatus()) {
            Intent intent = new Intent("com.lorbevex.nextapp.event_manager");
            intent.putExtra("tid", Integer.parseInt(groupDetailUI.tid));
            intent.putExtra("status", "1");
            intent.putExtra("isModifyInfo", false);
            LocalBroadcastManager.getInstance(groupDetailUI).sendBroadcast(intent);
		}else {
			Intent intent = new Intent("com.lorbevex.nextapp.event_manager");
            intent.putExtra("tid", Integer.parseInt(groupDetailUI.tid));
            intent.putExtra("status", "0");
            intent.putExtra("isModifyInfo", false);
            LocalBroadcastManager.getInstance(groupDetailUI).sendBroadcast(intent);
		}
        
	}

	@Override
	public void onRequestStart() {
	}

}
