/*
 * Callbacks for LoginManager's login: the start, each error, and the final reply, with a flag
 * saying whether user info was requested.
 */
package com.lorbevex.nextapp.ui.share;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface LoginListener {

	void onLoginResult(JSONObject response, boolean requestUserData);

	void onError(VolleyError error, int errorcode, String msg);

	void onLoginStart();

}
