/*
 * Holds the app's storage directory paths as mutable static strings and creates those directories.
 * Before initDirectories runs, each path is only a relative fragment such as "/NextDownload".
 * initDirectories prefixes them with the external storage root and then asks DirectoryManager to
 * create each one, so callers should read the paths only after it has run. copyFile is a separate
 * byte-copy helper.
 */
package com.lorbevex.nextapp.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 
 * @description AppPaths：获取用户手机内存的某内路路径，并将资源文件拷贝到某内路路径
 */
public class AppPaths {

	/**
	 * The fragments also act as the "not yet resolved" marker: initDirectories checks rootDir
	 * against its initial value to decide whether to prefix.
	 */
	public static String rootDir = "/.nextapp", downloadDir = "/NextDownload", databaseDir = "/NextDatabase", uploadDir = "/NextUpload", appDir = "/nextapp/NextApp",
	errorLogDir = "/NextErrorLog", dynamicDir = "/NextDynamic", offlineDir = "/OffLine", fileDir = "/File", tempDir = "/TempPath", chatDir = "/Chat",
			imagesDir = "/Images";
	// 错误日志保存路径
	public static String errorLogFilePath = errorLogDir + "/errorlog.txt";

	/**
	 * 获取上传路径
	 */
	public static String getUploadPath() {
		return uploadDir;
	}

	/**
	 * Copies oldPath to newPath in 1024-byte chunks, overwriting newPath. If oldPath does not
	 * exist, it does nothing. Exceptions are printed and not rethrown, so callers get no signal of
	 * failure.
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int byteRead = 0;
			File oldFile = new File(oldPath);
			if (oldFile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteRead = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteRead);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取应用目录路径
	 */
	public static String getAppDir() {
		return appDir;
	}

	/**
	 * 获取临时路径
	 */
	public static String getTempDir() {
		return tempDir;
	}

	/**
	 * 获取新鲜事存放路径
	 */
	public static String getDynamicDir() {
		return dynamicDir;
	}

	/**
	 * 获取离线数据存放路径
	 */
	public static String getOfflineDir() {
		return offlineDir;
	}

	/**
	 * 获取文件存放路径
	 */
	public static String getFileDir() {
		return fileDir;
	}

	/**
	 * 获取所有图片存放路径
	 */	
	public static String getImagesDir() {
		return imagesDir;
	}

	/***
	 * sdcard是否已经安装
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void initDirectories() {
		// Used as the fallback root when external storage is not mounted.
		String sdcardPath = "/mnt/sdcard";
		if (isSdCardMounted()) {
			sdcardPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			Log.i("SDCheck", "There is haven't SD card!!!");
		}
		// Prefixing happens only while rootDir still holds its initial fragment, so a second call
		// does not prefix twice. With root "/storage/emulated/0", downloadDir becomes
		// "/storage/emulated/0/.nextapp/NextDownload".
		if (rootDir.equals("/.nextapp")) {
			rootDir = sdcardPath + rootDir;
			downloadDir = rootDir + downloadDir;
			errorLogDir = rootDir + errorLogDir;
			// Rebuilt here because the static initializer built it from the unprefixed
			// errorLogDir.
			errorLogFilePath = errorLogDir + "/errorlog.txt";
			databaseDir = rootDir + databaseDir;
			uploadDir = rootDir + uploadDir;
			// appDir sits directly under the storage root, not under rootDir, giving
			// ".../nextapp/NextApp".
			appDir = sdcardPath + appDir;
			tempDir = rootDir + tempDir;
			dynamicDir = rootDir + dynamicDir;
			offlineDir = rootDir + offlineDir;
			fileDir = rootDir + fileDir;
			chatDir = rootDir + chatDir;
			imagesDir = rootDir + imagesDir;
		}
		// Runs on every call, so directories deleted since the last call are recreated.
		DirectoryManager.getInstance().ensureDirectory(rootDir);
		DirectoryManager.getInstance().ensureDirectory(downloadDir);
		DirectoryManager.getInstance().ensureDirectory(errorLogDir);
		DirectoryManager.getInstance().ensureDirectory(databaseDir);
		DirectoryManager.getInstance().ensureDirectory(uploadDir);
		DirectoryManager.getInstance().ensureDirectory(appDir);
		DirectoryManager.getInstance().ensureDirectory(tempDir);
		DirectoryManager.getInstance().ensureDirectory(dynamicDir);
		DirectoryManager.getInstance().ensureDirectory(offlineDir);
		DirectoryManager.getInstance().ensureDirectory(fileDir);
		DirectoryManager.getInstance().ensureDirectory(chatDir);
		DirectoryManager.getInstance().ensureDirectory(imagesDir);
	}
}
