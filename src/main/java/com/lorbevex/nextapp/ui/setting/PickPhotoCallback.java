package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.ImageUtils;

import java.io.File;

/**
 * Source menu for a new cover picture of DynamicListUI (R.array.pick_photo_array): 0 takes a camera
 * photo into a new upload file, kept in photoUri for request 10; any other index picks from the
 * gallery (request 11). Both results go on to CropActivity in onActivityResult.
 */
class PickPhotoCallback implements OptionSelectListener {
	final DynamicListUI owner;

	PickPhotoCallback(DynamicListUI owner) {
		this.owner = owner;
	}

	@Override
	public void onSelect(int index) {
		if (index == 0) {
			File photoFile = new File(AppPaths.getUploadPath(), ImageUtils.createImageFileName());
			owner.photoUri = Uri.fromFile(photoFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.photoUri);
			owner.startActivityForResult(intent, 10);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			owner.startActivityForResult(intent, 11);
		}
	}
}
