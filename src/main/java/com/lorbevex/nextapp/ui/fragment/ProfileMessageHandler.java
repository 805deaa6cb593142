/*
 * Runs profile updates for messages sent by the broadcast receiver: 0 redraws the album and
 * progress text, 1 shows an uploaded avatar, 2 shows a generic error, and other codes are ignored.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;

import org.json.JSONObject;

class ProfileMessageHandler extends Handler
{

    final MySelfFragment owner;

    ProfileMessageHandler(MySelfFragment owner)
    {
    	this.owner = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
          break;

        case 0: 
            owner.scrollView.setImages(NextApplication.currentUser.getAlbums(), true);
            owner.infoDegreeView.setText((new StringBuilder("资料完善度: ")).append(NextApplication.currentUser.getProfileProgress()).append("%,完善可提升关注度").toString());
        	break;
        case 1:
        	if (message != null) {
        		// obj is the upload result JSON, whose msg is toasted and whose avatarPath holds
        		// the thumbnail URL.
        		JSONObject obj = (JSONObject) message.obj;
	            owner.showToast( obj.optString("msg"));
	            try{
	               NextApplication.displayCircleAvatar(owner.avatarView, obj.optString("avatarPath"));
	            }catch(Exception e){
	            	owner.showToast("图片裁剪失败...");
	            	e.printStackTrace();
	               
	            }catch(Error err){
	            	owner.showToast("图片裁剪失败...");
	               err.printStackTrace();
	            }
        	}
        	break;
        case 2:
        	owner.showToast(owner.getString(R.string.error));
        	break;
        }
     

        
    }
}
