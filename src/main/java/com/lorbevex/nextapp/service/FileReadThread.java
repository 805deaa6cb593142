/*
 * Uploads a social background image through LoadDataService off the caller's thread and logs the
 * returned URL; any exception is only printed.
 */
package com.lorbevex.nextapp.service;

import com.lorbevex.nextapp.util.Logger;

class FileReadThread extends Thread {

	final LoadDataService service;
	
	private String path;
	
	public FileReadThread(LoadDataService service, String path) {
		super();
		this.service = service;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			String url = service.uploadSocialBackground(path.replace("file://", ""));
			Logger.debug(service.logTag, new StringBuilder().append(url).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
