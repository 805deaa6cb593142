/*
 * Applies a successful unlike in the group space. The first post matching selectedPost's doid is
 * marked not praised and its count drops by one. Its row and the popup are updated, and the
 * current user's entry is removed from its supporters.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.model.PostSnapshot;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class GroupSpaceQuitCallback implements ResponseCallback{

	private final MoreActionPopup loadingDialog;
	final GroupSpaceUI groupSpaceUI;
	
	GroupSpaceQuitCallback(GroupSpaceUI groupSpaceUI, MoreActionPopup loadingDialog) {
		this.groupSpaceUI = groupSpaceUI;
		this.loadingDialog = loadingDialog;
	}
	
	@Override
    public void onError(VolleyError e, int errCode, String errMsg) {
		// Unlike GroupSpaceJoinCallback, this does not dismiss the popup on error.
		if (null != e) {
			e.printStackTrace();
			groupSpaceUI.showToast(groupSpaceUI.getString(R.string.error));
        } else {
        	groupSpaceUI.showToast(errMsg);
        }
    }

	@Override
	public void onSuccess(JSONObject json) {
		for (int i = 0; i < groupSpaceUI.postList.size(); i++) {
			if(groupSpaceUI.postList.get(i).getDoid() == groupSpaceUI.selectedPost.getDoid()){
				groupSpaceUI.postList.get(i).setPraised(false);
				List<PostSnapshot> supports = groupSpaceUI.postList.get(i).getSupports();
				groupSpaceUI.postList.get(i).setPraiseNum(groupSpaceUI.postList.get(i).getPraiseNum() - 1);
				groupSpaceUI.updatePraise(false, i);
				loadingDialog.setLiked(false);

				// Only the first supporter whose uid equals the current user's is removed, and the
				// adapter is notified only when one is found.
				for (int j = 0; j < supports.size(); j++) {
					if(TextUtils.equals(NextApplication.currentUser.getUid(), supports.get(j).getUid())){
						supports.remove(j);
						groupSpaceUI.postAdapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			}
		}
	}

	@Override
	public void onRequestStart() {
	}

}
