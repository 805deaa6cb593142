package com.lorbevex.nextapp.service;

import com.lorbevex.nextapp.custom.ProgressListener;
import com.lorbevex.nextapp.util.Logger;

class SocialBgProgressListener implements ProgressListener{

	final LoadDataService service;

	SocialBgProgressListener(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onBytesWritten(long bytesWritten) {
		// Only logs the percentage, using the service's most recent contentLength.
		Logger.debug("***************", ((int)(((float)bytesWritten / service.contentLength) * 100))+"");
	}

}
