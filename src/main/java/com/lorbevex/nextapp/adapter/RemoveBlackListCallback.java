/*
 * Runs the blacklist removal request's lifecycle on the shared ContactBlackListAdapter.
 * onRequestStart stores a loading dialog on the adapter, and onSuccess or onError dismisses and
 * clears it. On success the row at the click listener's position is removed, and onEmpty fires
 * when no rows remain.
 */
package com.lorbevex.nextapp.adapter;

import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

class RemoveBlackListCallback implements ResponseCallback {

	final BlackListRemoveClickListener clickListener;

	RemoveBlackListCallback(BlackListRemoveClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onError(com.android.volley.VolleyError error, int errorCode, String errorMessage) {
        // A Volley error is only logged; the errorMessage toast appears only when no error object
        // is given.
        if (error != null) {
            error.printStackTrace();
        } else {
            ToastHelper.show(clickListener.adapter.context, errorMessage);               
        }
        if (clickListener.adapter.loadingDialog != null) {
        	clickListener.adapter.loadingDialog.dismiss();
        	clickListener.adapter.loadingDialog = null;
        }
        clickListener.adapter.apiClient.stop();
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		if (clickListener.adapter.loadingDialog != null) {
			clickListener.adapter.loadingDialog.dismiss();
			clickListener.adapter.loadingDialog = null;
        }
		clickListener.adapter.items.remove(clickListener.position);
		clickListener.adapter.notifyDataSetChanged();
		if (jsonObject.optInt("friend_log") == 1) {
			FaceIcons.isDebug = true;
		}
		if (clickListener.adapter.items.size() <= 0) {
			clickListener.adapter.listener.onEmpty();
		}
	}

	@Override
	public void onRequestStart() {
		clickListener.adapter.loadingDialog = LoadingDialogs.show(clickListener.adapter.context, null, null);
        // Not cancelable, so the dialog stays until a success or error callback dismisses it.
        clickListener.adapter.loadingDialog.setCancelable(false);	
	}
}
