/*
 * Single-method callback that hands a JSON object to its listener.
 */
package com.lorbevex.nextapp.callback;

import org.json.JSONObject;

public interface JsonCallback{
	public void onJson(JSONObject json);
}
