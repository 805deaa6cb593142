package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.ImageUtils;

import java.io.File;

/**
 * Poster source chooser of the activity creator (pick_photo_array). 0 takes a camera photo into a
 * new upload file, kept in cameraUri for the result with request code 2; any other index picks from
 * the gallery, answered with request code 4. Both results go on to the crop screen.
 */
class PhotoPickCallback implements OptionSelectListener {

	final CreateGroupActivityUI ui;

	PhotoPickCallback(CreateGroupActivityUI ui) {
		this.ui = ui;
	}

	@Override
	public void onSelect(int index) {
		if (index == 0) {
			ui.cameraUri = Uri.fromFile(new File(AppPaths.getUploadPath(), ImageUtils.createImageFileName()));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ui.cameraUri);
			ui.startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			ui.startActivityForResult(intent, 4);
		}
	}
}
