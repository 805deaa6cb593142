/*
 * Applies a successful interest update to the cached user and the profile screen, or shows an
 * error toast when the save fails.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

class InterestSaveCallback implements ResponseCallback
{
	/**
	 * owner.owner is the profile fragment that holds the interest list, tag view and progress
	 * text.
	 */
	final InterestChangeListener owner;
	private final StringBuffer interestBuffer;
	private  final List interestList;
	
	InterestSaveCallback(InterestChangeListener listener, StringBuffer buffer, List list)
	{
		owner = listener;
		interestBuffer = buffer;
		interestList = list;
		
	}
	

    @Override
    public void onError(VolleyError requesterror, int errcode, String errmsg)
    {
        if (requesterror != null)
        {
            requesterror.printStackTrace();
            // A request error shows a generic update-failed message; otherwise the server's error
            // message is shown.
            owner.owner.showToast(owner.owner.getString(R.string.error_update));
        } else
        {
        	owner.owner.showToast(errmsg);
        }
    }

    @Override
    public void onRequestStart()
    {
    	
    }
    
    @Override
    public void onSuccess(JSONObject response)
    {
    	owner.owner.showToast(response.optString("msg"));
        NextApplication.currentUser.updateInterest(interestBuffer.toString(), response.optString("profileprogress"), owner.owner.getActivity());
        // The fragment's list is refilled with the saved values so the next change is compared
        // against them, and a fresh adapter rebinds the tag view.
        owner.owner.selectedInterests.clear();
        owner.owner.selectedInterests.addAll(interestList);
        owner.owner.interestAdapter = new LabelAdapter(owner.owner.selectedInterests, owner.owner.getActivity(), R.drawable.offline_interest_cb_bg);
        owner.owner.interestTags.setAdapter(owner.owner.interestAdapter);
        // Progress is stored on the user before the label reads it back for display.
        NextApplication.currentUser.setProfileProgress(response.optString("profileprogress"));
        owner.owner.infoDegreeView.setText((new StringBuilder("资料完善度: ")).append(NextApplication.currentUser.getProfileProgress()).append("%,完善可提升关注度").toString());
    
    }
}
