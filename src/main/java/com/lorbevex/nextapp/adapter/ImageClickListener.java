/*
 * Opens the full-screen viewer ScanLargePic for a tapped chat image. It passes the adapter's
 * imageUrls list, the current user's uid and the index of this message's picture in that list,
 * then applies the activity transition.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage contact;
	
	ImageClickListener(ChatMessageAdapter adapter, final ChatMessage contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ScanLargePic.class);
        
        intent.putStringArrayListExtra("picList", adapter.imageUrls);
        intent.putExtra("uid", NextApplication.currentUser.getUid());
        
        String largePic = contact.getLocalPath();
        if (TextUtils.isEmpty(largePic)) {
        	largePic = contact.getContent();
        } else {
        	File file = new File(largePic);
        	if (file.exists()) {
        		largePic = "file://"+contact.getLocalPath();
        	} else {
        		largePic = contact.getContent();
        	}
        }
        
        int index = 0;
        for (int i = 0; i < adapter.imageUrls.size(); i++) {
        	if (adapter.imageUrls.get(i).equals(largePic)) {
        		index = i;
        		break;
        	}
        }
        
        intent.putExtra("position", index);
        intent.putExtra("isOurSelf", false);
        
        adapter.context.startActivity(intent);
		// The cast needs adapter.context to be an Activity.
		AppUtils.applyTransition((Activity)adapter.context, false);
	}
}
