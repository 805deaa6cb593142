/*
 * Lazily creates one shared instance; building it ensures "<storage root>/.nextapp" exists. It
 * also provides helpers to create a directory with its parents, to delete files under a tree while
 * notifying the media scanner, and to pick the storage root. audioDir is resolved once when the
 * class loads.
 */
package com.lorbevex.nextapp.util;

import android.os.Environment;

import com.lorbevex.nextapp.NextApplication;

import java.io.File;

/**
 * 
 * @description DirectoryManager 用于管理目录
 */
public class DirectoryManager {

	private static DirectoryManager instance = null;
	private String rootPath = "/.nextapp";
	/**
	 * Built from the external storage directory at class load, whether or not storage is mounted.
	 */
	public static String audioDir = Environment.getExternalStorageDirectory() + "/.nextapp/audio/";

	/**
	 * The check and the assignment are not synchronized.
	 */
	public static DirectoryManager getInstance() {
		if (instance == null) {
			instance = new DirectoryManager();
		}
		return instance;
	}

	/**
	 * @description 递归删除文件
	 */
	public static void deleteRecursively(File f) { // 删除文件或文件夹
		try {
			// Every deleted file is passed to AppUtils.scanFile so the media index drops it. For a
			// directory, the method recurses into each child. Any exception along the way is
			// printed and stops that branch.
			if (f.isFile()) {
				f.delete();
				AppUtils.scanFile(NextApplication.appContext, f);
			} else {
				File[] files = f.listFiles();
				for (File file : files) {
					deleteRecursively(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @description 创建目录，父目录不存在时先递归创建父目录
	 */
	public void createParentDirectories(File oldFile) { // 创建目录及其父目录
		// Climbs parents until one exists, then creates each level with mkdir as the recursion
		// unwinds, from the top down.
		if (oldFile != null) {
			File fl = oldFile.getParentFile();
			if (fl.exists()) {
				oldFile.mkdir();
			} else {
				createParentDirectories(oldFile.getParentFile());
				oldFile.mkdir();
			}
		}
	}

	/**
	 * @description 确认文件夹存在
	 */
	public void ensureDirectory(String directoryPath) { // 确认文件夹是否存在
		File file = new File(directoryPath);
		if (!file.exists()) {
			// mkdirs also creates any missing parents; its boolean result is ignored.
			file.mkdirs();
		}
	}

	// 如果SD卡存在就获取SD卡路径,不存在就获取手机存储卡的路径
	public String getSdCardPath() {
		// Same choice as AppPaths.initDirectories: the external storage path when mounted,
		// otherwise "/mnt/sdcard".
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (exist) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			return "/mnt/sdcard";
		}
	}

	private DirectoryManager() {
		ensureDirectory(getSdCardPath() + rootPath);
	}

}
