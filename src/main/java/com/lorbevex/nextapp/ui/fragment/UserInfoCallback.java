/*
 * Handles the user info request by saving the response, rebuilding the current user from the saved
 * copy and refreshing the profile view.
 */
package com.lorbevex.nextapp.ui.fragment;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.UserInfo2;

import org.json.JSONObject;

class UserInfoCallback implements ResponseCallback
	{


          final MySelfFragment owner;


           UserInfoCallback(MySelfFragment owner)
           {
         	 this.owner = owner;

           }

       		
       		@Override
       		public void onError(VolleyError requesterror, int errcode, String errmsg)
       		{
       			// A request error is only printed; a server error shows its message.
       			if(requesterror!=null){
       				 requesterror.printStackTrace();	    			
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
       		
       			// The response must be written before loadFromLocal runs, because the new user is
       			// read back from this stored copy.
       			PrefsHelper.putString(owner.getActivity(), "userinfo", "user_userinfo", response.toString());

       			NextApplication.currentUser = new UserInfo2().loadFromLocal(owner.getActivity());
       			
       			
	       		  // Exceptions and Errors from the refresh are printed, so a failed profile render
	       		  // does not crash the app.
	       		  try
	       		  {
	    		     owner.refreshProfile();
	       		  }
	       		  catch (Exception e)
	       		  {
	       		    e.printStackTrace();
	       		  }catch(Error err){
	                 err.printStackTrace();
	       		  }
       		}
      }
