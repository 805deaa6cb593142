/*
 * Handles the server reply to withdrawing the current user's praise from the owner's post. On
 * success it clears the praise flag, unmarks the popup, lowers the count, drops the user from the
 * support list, redraws the praise header and broadcasts the change locally with the post id under
 * doid. On failure it only shows a toast.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class CancelPraiseCallback implements ResponseCallback {
	private final MoreActionPopup praiseView;
	final GroupSpaceDetailUI owner;

	CancelPraiseCallback(GroupSpaceDetailUI owner, MoreActionPopup praiseView) {
		this.owner = owner;
		this.praiseView = praiseView;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onError(VolleyError error, int respCode, String desc) {
		// A transport error gets the generic error string, while a server-side failure shows the
		// desc the server sent.
		if (error != null) {
			error.printStackTrace();
			owner.showToast(owner.getString(R.string.error));
		} else {
			owner.showToast(desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		owner.dynamicInfo.setPraise(0);
		praiseView.setLiked(false);
		owner.dynamicInfo.setPraiseNum(owner.dynamicInfo.getPraiseNum() - 1);
		ArrayList<UserInfo> praises = owner.dynamicInfo.getSupportList();
		// Removes only the first entry whose uid matches the current user. If none matches, the
		// list stays as it is while the count still drops by one.
		for (int i = 0; i < praises.size(); i++) {
			if (TextUtils.equals(NextApplication.currentUser.getUid(), praises
					.get(i).getUid())) {
				praises.remove(i);
				break;
			}
		}
		owner.showPraises();
		owner.commentAdapter.setTopRounded(owner.dynamicInfo
				.getPraiseNum() > 0 ? true : false);
		Intent intent = new Intent(
				"com.lorbevex.nextapp.group_space_cancel_praise");
		intent.putExtra("doid", owner.docId);
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(owner);
		lbm.sendBroadcast(intent);
	}
}
