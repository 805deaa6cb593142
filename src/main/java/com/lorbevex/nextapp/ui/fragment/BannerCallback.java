/*
 * Handles the home banner request: a failure shows a toast, and success caches the response and
 * passes its data array to the owner's banner loader.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerCallback implements ResponseCallback
{
	
	final MainYueNiFragmentUI owner;
	
	
	BannerCallback(MainYueNiFragmentUI main){
		owner = main;
	}

    @Override
    public void onError(VolleyError requesterror, int errcode, String errmsg)
    {
    	
		if(requesterror!=null){
			 requesterror.printStackTrace();
		     // A request error toast needs the fragment attached for getString; without a request
		     // error, the server's own message is shown instead.
		     if(owner.isAdded()){
		         owner.showToast(owner.getString(R.string.load_error));
		     }
	    }else{	
		   owner.showToast(errmsg);	
	    }
    }

    @Override
    public void onRequestStart()
    {
        
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        JSONArray dataArray = response.optJSONArray("data");
        AppUtils.saveJsonCache(response, "home-banner-index.json");
        owner.loadBanner(dataArray);
    }
}
