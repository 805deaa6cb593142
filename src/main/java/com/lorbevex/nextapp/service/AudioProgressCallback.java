package com.lorbevex.nextapp.service;

import com.lorbevex.nextapp.custom.ProgressListener;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

/**
 * 聊天音频进度
 */
class AudioProgressCallback implements ProgressListener{

	final LoadDataService service;
	private final String message;
	/** This upload's total size (the service's contentLength is the latest upload's). */
	long contentLength;

	AudioProgressCallback(LoadDataService service, String message) {
		super();
		this.service = service;
		this.message = message;
	}

	@Override
	public void onBytesWritten(long bytesWritten) {
		// Float division avoids truncating to 0. For example, 2048 of 8192 bytes gives 25.
		Logger.debug("***************", ((int)(((float)bytesWritten / contentLength) * 100))+"");
		AppUtils.sendAudioProgress(service.getApplicationContext(), message, (int)(((float)bytesWritten / contentLength) * 100));
	}

}
