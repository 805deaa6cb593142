/*
 * Handles the three avatar menu options: index 0 shows the current avatar full-screen, 1 starts
 * the camera writing into a new upload file, and any other index opens the gallery picker. Camera
 * and gallery results come back to the owner fragment's onActivityResult with request codes 2 and
 * 3, and the camera target is left in owner.cameraUri for that result.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.content.Intent;
import android.net.Uri;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

class AvatarSourceSelectListener implements OptionSelectListener
{

	final MySelfFragment owner;

    AvatarSourceSelectListener(MySelfFragment owner)
    {
    	this.owner = owner;
    }

    @Override
    public void onSelect(int index)
    {
        if (index == 0)
        {
            // Skipped when no user is logged in or the fragment is detached, since both the avatar
            // URL and the activity context are needed.
            if (NextApplication.currentUser != null && owner.getActivity() != null)
            {
                ArrayList avatarList = new ArrayList();
                Intent avatarIntent = new Intent(owner.getActivity(), ScanLargePic.class);
                avatarList.add(NextApplication.currentUser.getAvatar());
                avatarIntent.putStringArrayListExtra("picList", avatarList);
                owner.startActivity(avatarIntent);
                AppUtils.applyTransition(owner.getActivity(), false);
            }
        } else
        if (index == 1)
        {
            Intent intent  = new Intent("android.media.action.IMAGE_CAPTURE");
            File avatarFile = new File(AppPaths.getUploadPath(), ImageUtils.createImageFileName());
            try
            {
                if (!avatarFile.exists())
                {
                    // The file is created empty before the camera starts; if that fails the
                    // exception is printed and the camera still gets the same Uri.
                    avatarFile.createNewFile();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            owner.cameraUri = Uri.fromFile(avatarFile);
            intent.putExtra("output", owner.cameraUri);
            owner.startActivityForResult(intent, 2);
        } else
        {
            Intent intent  = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            owner.startActivityForResult(intent, 3);
        }
    }
}
