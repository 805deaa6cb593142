package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.b.a.aa;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.CommentPopupMenu;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

class CancelPraiseCallback implements ResponseCallback {
	private final CommentPopupMenu praiseView;
	final GroupSpaceDetailUI owner;

	CancelPraiseCallback(GroupSpaceDetailUI owner, CommentPopupMenu praiseView) {
		this.owner = owner;
		this.praiseView = praiseView;
	}

	@Override
	public void onStart() {
	}

	/**
	 * Unlike the praise path, the popup menu is not dismissed on error.
	 */
	@Override
	public void onError(aa error, int respCode, String desc) {
		if (error != null) {
			error.printStackTrace();
			owner.showToast(owner.getString(R.string.error));
		} else {
			owner.showToast(desc);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		owner.dynamicInfo.setPraised(0);
		praiseView.setPraised(false);
		// The count drops by one even if the loop below finds no matching entry.
		owner.dynamicInfo.setPraiseCount(owner.dynamicInfo.getPraiseCount() - 1);
		ArrayList<UserInfo> praises = owner.dynamicInfo.getPraiseList();
		// Only the first entry with the current user's uid is removed. The break stops the loop
		// before the shifted index is read.
		for (int i = 0; i < praises.size(); i++) {
			if (TextUtils.equals(NextApplication.currentUser.getUid(), praises
					.get(i).getUid())) {
				praises.remove(i);
				break;
			}
		}
		owner.showPraises();
		owner.commentAdapter.setHasPraise(owner.dynamicInfo
				.getPraiseCount() > 0 ? true : false);
		// The broadcast keyed by doid tells other screens this post lost a praise.
		Intent intent = new Intent(
				"com.lorbevex.nextapp.group_space_cancel_praise");
		intent.putExtra("doid", owner.docId);
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(owner);
		lbm.sendBroadcast(intent);
	}
}
