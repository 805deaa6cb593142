/*
 * Manages the loading state of a DynamicMarkUI request tied to one list position. onRequestStart
 * shows a non-cancelable loading dialog, and onError and onSuccess both stop the refresh indicator
 * and dismiss that dialog. On success it shows the reply's msg, calls adapter.selectItem with the
 * position, and reveals the empty-state view when one entry remains.
 */
package com.lorbevex.nextapp.ui.setting;

import android.view.View;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class DynamicMarkLoadCallback implements ResponseCallback{
	
	private final int position;
	
	DynamicMarkLoadCallback(DynamicMarkUI ui,int pos){
		this.markUI = ui;
		this.position = pos;
	}
	
	final DynamicMarkUI markUI;

	@Override
	public void onError(VolleyError error, int errcode, String msg) {
		markUI.refreshLayout.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
		} else {
			markUI.showToast(msg);
		}
		if (markUI.loadingDialog != null) {
			markUI.loadingDialog.dismiss();
			markUI.loadingDialog = null;
		}
	}
	
	@Override
	public void onRequestStart() {
		// A dialog left over from an earlier request is dismissed first, so markUI.loadingDialog
		// holds only the newest one.
		if (markUI.loadingDialog != null) {
			markUI.loadingDialog.dismiss();
			markUI.loadingDialog = null;
		}
		markUI.loadingDialog = LoadingDialogs.show(markUI.getActivity(), null,
				null);
		markUI.loadingDialog.setCancelable(false);
	}

	@Override
	public void onSuccess(JSONObject response) {
		markUI.refreshLayout.setRefreshing(false);
		if (markUI.loadingDialog != null) {
			markUI.loadingDialog.dismiss();
			markUI.loadingDialog = null;
		}
		if (response != null) {
			markUI.showToast(response.optString("msg"));
			markUI.adapter.selectItem(position);
			// The count is checked after selectItem. getView is null once the fragment's view has
			// been destroyed.
			if (markUI.adapter != null && markUI.adapter.getCount() == 1 && markUI.getView() != null) {
				markUI.getView().findViewById(R.id.emptyTv).setVisibility(View.VISIBLE);
			}
		}
	}

}
