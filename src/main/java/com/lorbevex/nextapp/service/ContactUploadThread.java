package com.lorbevex.nextapp.service;

import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ContactUploadThread extends Thread{

	final LoadDataService service;

	ContactUploadThread(LoadDataService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		// 读取通讯录
		String contactPhones = service.readContactPhones();
		// With no usable numbers, no request is made.
		if (contactPhones == null || TextUtils.isEmpty(contactPhones)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("type", "1");
		// A comma-separated list such as "13800138000,13900139000".
		params.put("typelist", contactPhones);
		JSONObject jsonObject = NetRequest.getInstance().buildParams("friend", "contact_friend", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(jsonObject, new ContactUploadCallback(this));
	}
	
}
