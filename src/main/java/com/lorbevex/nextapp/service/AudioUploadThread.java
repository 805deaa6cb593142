/*
 * Uploads an audio file and its duration through the owning LoadDataService on a background
 * thread, then broadcasts the outcome. The upload and parse step and the broadcast step have
 * separate try blocks, so a failed upload still sends a broadcast with the default values.
 */
package com.lorbevex.nextapp.service;

import android.os.Bundle;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;

import org.json.JSONObject;

class AudioUploadThread extends Thread {

	final LoadDataService service;
	
	private int duration;
	private String filePath;
	
	public AudioUploadThread(LoadDataService service, String filePath, int duration) {
		super();
		this.service = service;
		this.duration = duration;
		this.filePath = filePath;
	}
	
	@Override
	public void run() {
		// Defaults used when the upload or parsing throws: errcode -1, an empty URL and profile,
		// and the localized upload error text.
		String audioURL = "";
		String msg = service.getString(R.string.error_upload);
		int errcode = -1;
		String profile ="";
		try {
			String result = service.uploadOutroAudio(filePath, duration);
			JSONObject json = new JSONObject(result);
			errcode = json.optInt("errcode", -1);
			audioURL = json.optString("audiourl");
			// Once parsing succeeds, msg is replaced even when the response has no msg key,
			// because optString then returns an empty string.
			msg = json.optString("msg");
			profile = json.optString("profileprogress");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Bundle bundle = new Bundle();
			bundle.putString("msg", msg);
			bundle.putInt("errorcode", errcode);
			bundle.putString("audiourl", audioURL);
			bundle.putString("profileprogress", profile);
			AppUtils.sendBroadcast(service.getApplicationContext(), "com.lorbevex.nextapp.service.loaddataservice.upload.audio.talk"
					, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
