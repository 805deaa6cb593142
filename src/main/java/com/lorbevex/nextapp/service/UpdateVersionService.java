package com.lorbevex.nextapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateVersionService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per service creation. Later start commands sent to a running instance do not
		// trigger another check.
		checkVersion();
	}
	
	private void checkVersion(){
		NetRequest netRequest = NetRequest.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentversion", AppUtils.getVersionName(getApplicationContext()));
        netRequest.request(netRequest.buildParams("user", "version", "", params), new UpdateVersionCallback(this));
	}
	
}
