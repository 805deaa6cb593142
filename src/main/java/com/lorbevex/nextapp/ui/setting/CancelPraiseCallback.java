/*
 * Applies a successful praise removal to the open post. It resets the praise flag and the popup's
 * liked state, decrements the count, and removes the current user from the supporter list. It then
 * redraws the praise area and broadcasts the post id locally. Errors only show a toast, leaving
 * the model unchanged.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

class CancelPraiseCallback implements ResponseCallback {
	final DynamicDetailUI detailUI;
	private final MoreActionPopup praiseView;

	CancelPraiseCallback(DynamicDetailUI detailUI, MoreActionPopup praiseView) {
		this.detailUI = detailUI;
		this.praiseView = praiseView;
	}

	@Override
	public void onError(VolleyError e, int errorCode, String msg) {
		if (e != null) {
			e.printStackTrace();
			detailUI.showToast(detailUI.getString(R.string.error));
		} else {
			detailUI.showToast(msg);
		}
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(JSONObject resp) {
		detailUI.dynamic.setPraise(0);
		praiseView.setLiked(false);
		detailUI.dynamic.setPraiseNum(detailUI.dynamic.getPraiseNum()-1);
			ArrayList<UserInfo> list = detailUI.dynamic.getSupportList();
			// Only the first entry whose uid matches the current user is removed, and the break
			// stops the loop before the shifted indices matter. If no entry matches, the list
			// stays as is while the count still drops by one.
			for (int i = 0; i < list.size(); i++) {
				if (TextUtils.equals(NextApplication.currentUser.getUid(), list.get(i)
						.getUid())) {
					list.remove(i);
					break;
				}
			}
			
		detailUI.updatePraiseView();
		// The top corners of the comment list are rounded only while the count stays positive; for
		// example, 1 praise falling to 0 turns rounding off.
		detailUI.commentAdapter.setTopRounded(detailUI.dynamic.getPraiseNum()
				> 0);
		Intent intent = new Intent ("com.lorbevex.nextapp.cancel_dynamic_praise");
		intent.putExtra("doid", detailUI.dynamicId);
		LocalBroadcastManager.getInstance(detailUI).sendBroadcast(intent);
	}
}
