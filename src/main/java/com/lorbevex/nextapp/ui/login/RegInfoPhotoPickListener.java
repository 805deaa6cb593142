package com.lorbevex.nextapp.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.ImageUtils;

import java.io.File;

/**
 * Avatar source menu of RegInfoUI. 0 takes a camera photo into a new file kept in photoUri (request
 * 10); any other index opens the gallery (request 11). RegInfoUI.onActivityResult sends either
 * result on to cropping.
 */
class RegInfoPhotoPickListener implements OptionSelectListener {
    private final RegInfoUI regInfoUI;

    RegInfoPhotoPickListener(RegInfoUI regInfoUI) {
        this.regInfoUI = regInfoUI;
    }

    @Override
    public void onSelect(int index) {
        if (index == 0) {
            try {
                regInfoUI.photoUri = Uri.fromFile(new File(AppPaths.getUploadPath(), ImageUtils.createImageFileName()));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, regInfoUI.photoUri);
                regInfoUI.startActivityForResult(intent, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            regInfoUI.startActivityForResult(intent, 11);
        }
    }
}
