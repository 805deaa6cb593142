/*
 * Receives the user's new interest selection, skips the request if it matches the current one, and
 * otherwise sends the comma-joined list to the server with an InterestSaveCallback that applies it
 * on success.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.callback.ListCallback;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class InterestChangeListener implements ListCallback
{

	final MySelfFragment owner;

    InterestChangeListener(MySelfFragment owner)
    {
    	this.owner = owner;
    }
	
	
    @Override
    public void onList(List list)
    {
    	if( list == null ) return;
    	
    	//检查数据是否改变
        if (owner.selectedInterests != null && list != null){
            // Both lists are sorted in place, so the owner's list and the caller's list are both
            // reordered by this comparison.
            Collections.sort(owner.selectedInterests);
            Collections.sort(list);
            if ((owner.selectedInterests.equals(list))){
                return;
            }
        }
        //保存数据
        StringBuffer interstBuffer = new StringBuffer();
        int s = list.size();
        for (int i = 0; i < s; i++)
        {
            String key = (String)list.get(i);
            interstBuffer.append(key).append(",");
        }
        try
        {
            // Removes the trailing comma: items a and b build "a,b," and become "a,b". An empty
            // list makes lastIndexOf return -1, the delete throws and is caught, and an empty
            // string is sent.
            interstBuffer.deleteCharAt(interstBuffer.lastIndexOf(","));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        Map newParams = new HashMap();
        newParams.put("uid", NextApplication.currentUser.getUid());
        newParams.put("interest", interstBuffer.toString());
        newParams.put("resolution", AppUtils.getResolution(owner.getActivity()));
        
        JSONObject params = NetRequest.getInstance()
        .buildParams("user", "upinterest", NextApplication.currentUser.getToken(), newParams);
        
		NetRequest.getInstance().request(params, new InterestSaveCallback(this, interstBuffer, list));
		

    }
}
