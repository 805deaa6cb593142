/*
 * Handles one page of comments for the detail screen. The caller sets requestedPage before the
 * request. Page 1 replaces the stored comments and later pages append to them. A page of 10 or
 * more items keeps load-more on, and the adapter is then refreshed from detail's comment list.
 */
package com.lorbevex.nextapp.ui.group;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupDetailCommentsCallback implements ResponseCallback{

	final GroupActivityDetailUI groupDetailUI;
	
	GroupDetailCommentsCallback(GroupActivityDetailUI groupDetailUI){
		this.groupDetailUI = groupDetailUI;
	}
	
	@Override
	public void onError(VolleyError e, int errCode, String errMsg) {
		// Clearing loadingComments on failure lets a later page request start again.
		groupDetailUI.loadingComments = false;
		if (null != e) {
			e.printStackTrace();
        } else {
        	ToastHelper.show(groupDetailUI, errMsg);
        }
	}

	@Override
	public void onSuccess(JSONObject json) {
		// commentPage advances to requestedPage only on success, so a failed request leaves the
		// last loaded page in place.
		groupDetailUI.commentPage = groupDetailUI.requestedPage;
		groupDetailUI.loadingComments = false;
		if (groupDetailUI.commentPage == 1 && groupDetailUI.detail.getComments() != null) {
			groupDetailUI.detail.getComments().clear();
		}
		JSONArray data = json.optJSONArray("data");
		if(null != data){
			CommentInfo item = null;
			for (int i = 0; i < data.length(); i++) {
				JSONObject commentJson = data.optJSONObject(i);
				item = new CommentInfo();
				item.parse(commentJson);
				if (groupDetailUI.detail != null && groupDetailUI.detail.getComments() != null) {
					groupDetailUI.detail.getComments().add(item);
				}else {
					List<CommentInfo> comments = new ArrayList<CommentInfo>();
					comments.add(item);
					groupDetailUI.detail.setComments(comments);
				}
				
			}
		}
		// Fewer than 10 items, or no data array at all, is treated as the last page; for example,
		// 7 items turn hasMore off.
		if (null != data && data.length() >= 10) {
			groupDetailUI.discussLv.setLoading(true);
			groupDetailUI.hasMore = true;
        } else {
        	groupDetailUI.hasMore = false;
        	groupDetailUI.discussLv.setLoading(false);
		}
		groupDetailUI.commentAdapter.updateComments(groupDetailUI.detail.getComments(), "");
		// Layout is requested again so the root view can resize to the new list height.
		groupDetailUI.rootView.requestLayout();
		groupDetailUI.rootView.invalidate();
	}

	@Override
	public void onRequestStart() {
	}

}
