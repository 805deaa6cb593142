/*
 * Image-loading callback that, once a dynamic image finishes loading, copies the loader's
 * disc-cached file into the app's dynamic folder under the same file name. It then saves both the
 * copy's path and the source URI in preferences for the user shown by the list view. Cancel,
 * failure and start events are ignored.
 */
package com.lorbevex.nextapp.custom;

import android.graphics.Bitmap;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

class DynamicImageLoadListener implements ImageLoadingListener {
	final PullToZoomListView listView;

	DynamicImageLoadListener(PullToZoomListView listView) {
		this.listView = listView;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
		// Nothing is copied or saved when the disc cache holds no file for this URI.
		if(NextApplication.discCache.get(imageUri)!=null){
			File file = NextApplication.discCache.get(imageUri);
			String path = file.getPath();
			//创建文件
			String copyPath = AppPaths.getDynamicDir()+file.getName();
			AppPaths.copyFile(path, copyPath);
			Logger.debug("PullToZoomListView", NextApplication.discCache.get(imageUri).getPath());
			// Keys are the user's uid plus a suffix: uid 42 gives 42dynamic and 42dynamicurl in
			// the userinfo preferences.
			PrefsHelper.putString(listView.getContext(), "userinfo", listView.user.getUid()+"dynamic", copyPath);
			PrefsHelper.putString(listView.getContext(), "userinfo", listView.user.getUid()+"dynamicurl", imageUri);
		}
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

}
