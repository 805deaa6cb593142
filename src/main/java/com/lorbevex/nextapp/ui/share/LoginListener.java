package com.lorbevex.nextapp.ui.share;

import com.b.a.aa;

import org.json.JSONObject;

/**
 * The onLoginResult flag is true once this manager has sent a userinfo request.
 */
public interface LoginListener {

	void onLoginResult(JSONObject response, boolean requestUserData);

	void onError(aa error, int errorcode, String msg);

	void onZoomIn();

}
