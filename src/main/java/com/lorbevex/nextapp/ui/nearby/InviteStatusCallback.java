/*
 * Handles the reply to accepting or declining an invite in InviteListUI. onRequestStart shows a
 * non-cancelable loading dialog, and both onSuccess and onError dismiss it. On success the
 * server's msg is shown, the matching entry in the owner's list has its verified flag set, and the
 * adapter is given the list again.
 */
package com.lorbevex.nextapp.ui.nearby;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo2;

import org.json.JSONObject;

class InviteStatusCallback implements ResponseCallback {

	final InviteListUI owner;

	private final String inviteId;
	private final boolean accepted;

	InviteStatusCallback(final InviteListUI ui, final String id, final boolean isAccepted) {
		owner = ui;
		inviteId = id;
		accepted = isAccepted;
	}

	@Override
	public void onError(VolleyError error, int rawStatus, String prompt) {
		owner.dialog.dismiss();
		if (error != null) {
			error.printStackTrace();
			// A network error shows a generic message; otherwise the server's prompt is shown.
			owner.showToast(owner.getString(R.string.error));
		} else {
			owner.showToast(prompt);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		owner.dialog.dismiss();
		if (json != null) {
			owner.showToast(json.optString("msg"));
			for (int i = 0; i < owner.list.size(); i++) {
				// Only the first entry whose uid equals inviteId changes: "1" when accepted, "2"
				// when declined. If nothing matches, the list stays as it was.
				if (inviteId.equals(((UserInfo2) owner.list.get(i)).getUid())) {
					if (accepted) {
						((UserInfo2) owner.list.get(i)).setVerified("1");
					} else {
						((UserInfo2) owner.list.get(i)).setVerified("2");
					}
					break;
				}
			}
			owner.adapter.setData(owner.list);
		}
	}

	@Override
	public void onRequestStart() {
		// The dialog is created once and shown again for later requests.
		if (owner.dialog == null) {
			owner.dialog = LoadingDialogs.show(owner, null, null);
			owner.dialog.setCancelable(false);
		} else {
			owner.dialog.show();
		}
	}

}
