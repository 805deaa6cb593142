/*
 * Applies a successful like in the group space. It finds the post whose doid equals
 * selectedPost's, marks it praised and raises its count by one. It then puts a snapshot of the
 * current user first among the post's supporters and refreshes the row, the popup and the adapter.
 */
package com.lorbevex.nextapp.ui.group;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.model.PostSnapshot;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class GroupSpaceJoinCallback implements ResponseCallback{

	private final MoreActionPopup loadingDialog;
	final GroupSpaceUI groupSpaceUI;
	
	GroupSpaceJoinCallback(GroupSpaceUI groupSpaceUI, MoreActionPopup loadingDialog) {
		this.groupSpaceUI = groupSpaceUI;
		this.loadingDialog = loadingDialog;
	}
	
	@Override
    public void onError(VolleyError e, int errCode, String errMsg) {
		// The popup is dismissed only on error; on success it stays open and its liked state is
		// updated.
		loadingDialog.dismiss();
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
			// Only the first post matching selectedPost's doid is changed, because the loop breaks
			// after it; when none matches, nothing changes.
			if(groupSpaceUI.postList.get(i).getDoid() == groupSpaceUI.selectedPost.getDoid()){
				groupSpaceUI.postList.get(i).setPraised(true);
				groupSpaceUI.postList.get(i).setPraiseNum(groupSpaceUI.postList.get(i).getPraiseNum() + 1);
				groupSpaceUI.updatePraise(true, i);
				loadingDialog.setLiked(true);
				
				List<PostSnapshot> supports = groupSpaceUI.postList.get(i).getSupports();
				PostSnapshot ps = new PostSnapshot();
				ps.copyFrom(NextApplication.currentUser);
				ps.setDateline(System.currentTimeMillis());
				ps.setType(groupSpaceUI.selectedPost.getDoid());
				// Index 0 puts the current user first among supporters. The snapshot's dateline is
				// the current time in milliseconds, and its type holds the post's doid.
				supports.add(0, ps);
				groupSpaceUI.postAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onRequestStart() {
	}

}
