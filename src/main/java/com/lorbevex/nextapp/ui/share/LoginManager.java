/*
 * A process-wide singleton that logs in by phone number and password and, when asked, chains a
 * user-info request using the token from the login reply. It acts as the response callback for
 * both requests, and userInfoRequested tells which step a reply belongs to. The listener gets the
 * login start, every error and one final result, and the raw login reply is saved to preferences.
 * logout stops pending requests and drops the instance, so the next getInstance builds a fresh
 * one.
 */
package com.lorbevex.nextapp.ui.share;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager implements ResponseCallback {

	/**
	 * Created lazily by getInstance, without locking.
	 */
	private static LoginManager instance;
	/**
	 * onSuccess reads preferences through this, so set it before a login with loadMainInfo true.
	 */
	private Activity activity;
	public boolean userInfoRequested = false;
	public boolean loadUserInfo = true;

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;

	}

	public void setActivity(Activity activity) {
		// Keeps the latest activity until logout() drops the
		// instance.
		this.activity = activity;
	}

	private NetRequest api = NetRequest.getInstance();
	private LoginListener listener;

	@Override
	public void onError(VolleyError error, int errorcode, String msg) {
		if (listener != null) {
			listener.onError(error, errorcode, msg);
		}
	}

	public void login(String username, String password, boolean loadMainInfo,
			LoginListener listener) {
		// Resets the per-call state, so a new login replaces the listener and restarts the
		// two-step flow.
		this.listener = listener;
		this.loadUserInfo = loadMainInfo;
		this.userInfoRequested = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", username);
		params.put("password", password);
		// The login request carries an empty token because none exists yet.
		JSONObject login = api.buildParams("user", "login", "", params);
		api.request(login, this);
	}

	@Override
	public void onSuccess(JSONObject response) {
		String token = response.optString("token");
		// Once userInfoRequested is set, every later reply goes to the listener until the next
		// login() call.
		if (loadUserInfo&&!userInfoRequested) {
			Map<String, String> params = new HashMap<String, String>();
			String position = PrefsHelper.getString(activity, "userinfo",
					"location");
			if (!TextUtils.isEmpty(position)) {
				// The stored location is read as "lat,lng"; text without a comma makes array[1]
				// throw ArrayIndexOutOfBoundsException.
				String array[] = position.split(",");
				params.put("lat", array[0]);
				params.put("lng", array[1]);
				}
			params.put("uid", response.optString("uid"));
			JSONObject jsonObject = api.buildParams(
					"user", "userinfo", token, params);
			api.request(jsonObject, this);
			// The next reply, the user-info one, takes the else branch and reaches the listener
			// with true.
			userInfoRequested = true;
			// Only the login reply is saved here; the user-info reply goes to the listener without
			// being stored.
			PrefsHelper.putString(activity, "userinfo","user_login_data",
					response.toString());
		}else{
			if (listener != null) {
				// With loadUserInfo false, the login reply itself arrives here with false.
				listener.onLoginResult(response, userInfoRequested);
			}
		}
	}

	public boolean isValidCredentials(String username, String password) {
		// Only checks that both fields are non-empty; no format check is made.
		return !(TextUtils.isEmpty(username) || TextUtils.isEmpty(password));
	}

	public void logout() {
		api.stop();
		instance = null;
	}

	@Override
	public void onRequestStart() {
		// Suppresses the start callback for the follow-up user-info request.
		if(listener!=null&&!userInfoRequested){
			listener.onLoginStart();
		}
	}
}
