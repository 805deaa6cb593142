/*
 * Clears the in-memory image cache and recursively deletes the app's file and image directories
 * off the caller's thread, then posts empty message 0 through the settings screen's handler.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.DirectoryManager;

import java.io.File;

class ClearCacheRunnable implements Runnable
{
	final SettingUI activity;

	ClearCacheRunnable(SettingUI ui)
	{
		this.activity = ui;
	}

	@Override
	public void run()
	{
		NextApplication.clearImageCache();
		DirectoryManager.deleteRecursively(new File(AppPaths.getFileDir()));
		DirectoryManager.deleteRecursively(new File(AppPaths.getImagesDir()));
		// Sent last, so it fires only after every deletion call has returned.
		this.activity.handler.sendEmptyMessage(0);
	}
}
