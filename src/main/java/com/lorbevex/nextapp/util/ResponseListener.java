/*
 * Volley success listener that NetRequest attaches to each request; it routes the JSON reply by
 * its errcode field. Zero goes to onSuccess, and any code other than 0 or 1010101 goes to onError
 * with the reply's msg text. 1010101 triggers a local sign-out that clears stored user info,
 * closes the chat databases, stops background services, drops the NetRequest singleton and opens
 * the login screen. With a null callback nothing happens, including the sign-out.
 */
package com.lorbevex.nextapp.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.login.LoginUI;
import com.lorbevex.nextapp.ui.offline.AppNetService;

import org.json.JSONObject;

class ResponseListener implements com.android.volley.Response.Listener<JSONObject> {
	final NetRequest outer;
	
	private final ResponseCallback callback;
	private final JSONObject requestBody;

	ResponseListener(NetRequest netRequest, JSONObject jsonObject, ResponseCallback responseCallback) {
        super();
        this.outer = netRequest;
        this.requestBody = jsonObject;
        this.callback = responseCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.debug("NetRequestUtils", "response = " + requestBody.optString("service") + " - " + requestBody.optString("method") + " = " + response.toString());
        // optInt gives 0 when errcode is absent, so a reply without the field counts as success.
        int errcode = response.optInt("errcode");
        if (callback != null) {
        	if (errcode == 0) {
        		callback.onSuccess(response);
        	} else if (errcode == 1010101) {
        		// The steps run in order inside one try; if one throws, the remaining steps,
        		// including opening the login screen, are skipped and the exception is only
        		// printed.
        		try {
        			PrefsHelper.clearUserInfo(NextApplication.appContext);
        			PrefsHelper.removeUserInfo(NextApplication.appContext);
        			ChatDatabase.getInstance().close();
        			ChatDatabaseManager.getInstance().close();
        			ContactDao.getInstance().close();
        			ToastHelper.show(NextApplication.appContext, "登录状态失效,请重新登录。");
        			((NotificationManager) NextApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        			AppInitializer.getInstance().disconnect();
        			Intent intent = new Intent(NextApplication.appContext, XmppService.class);
        			NextApplication.appContext.stopService(intent);
        			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        				Intent intent2 = new Intent(NextApplication.appContext, AppNetService.class);
        				NextApplication.appContext.stopService(intent2);
        			}
        			// release stops the queue and clears the singleton, so the next getInstance
        			// builds a fresh queue.
        			NetRequest.getInstance().release();
        			BaseFragmentActivity.finishAllActivities();
        			Intent intent3 = new Intent(NextApplication.appContext, LoginUI.class);
        			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			NextApplication.appContext.startActivity(intent3);
        			// Cleared only after the login screen is started; anything that reads
        			// currentUser from here on gets null.
        			NextApplication.currentUser = null;
        		} catch (Exception e) {
					e.printStackTrace();
				}
        	} else {
        		callback.onError(null, errcode, response.optString("msg"));
        	}
        }
    }
}
