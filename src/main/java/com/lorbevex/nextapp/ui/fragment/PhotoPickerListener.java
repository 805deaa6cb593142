/*
 * Handles the album photo menu: index 0 captures a new photo with the camera, and any other index
 * opens the multi-photo picker limited to the album's free slots.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.net.Uri;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.setting.PhotoGroupUI;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;

import java.io.File;

class PhotoPickerListener implements  OptionSelectListener
    {

	final MySelfFragment owner;

    PhotoPickerListener(MySelfFragment owner)
    {
    	this.owner = owner;
    }
    	
        @Override
        public void onSelect(int index)
        {
            if (index == 0)
            {
                try
                {
                	// The capture path is kept in owner.avatarFile so the request code 10 result
                	// can find it; the file itself is not created here.
                	owner.avatarFile = new File(AppPaths.getUploadPath(), ImageUtils.createImageFileName());
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", Uri.fromFile(owner.avatarFile));
                    owner.startActivityForResult(intent, 10);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else{
            	Intent selectedPhotoIntent = new Intent(owner.getActivity(), PhotoGroupUI.class);
		            // Eight slots in total: with 3 album photos the picker may select 5.
		            selectedPhotoIntent.putExtra("canSelected", 8 - NextApplication.currentUser.getAlbums().size());
		            owner.startActivity(selectedPhotoIntent);
		            AppUtils.applyTransition(owner.getActivity(), false);
            }
            
        }
       }
