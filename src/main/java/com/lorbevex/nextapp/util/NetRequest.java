/*
 * Lazily created singleton that wraps one Volley request queue and posts JSON envelopes to a
 * single endpoint. buildParams or buildLocatedParams copy the caller's map into a params body, add
 * location and device fields, and wrap it with service, method, a random sn and an optional token.
 * request sends the envelope as a form field and connects ResponseListener and ErrorListener to
 * the caller's callback. release stops the queue and drops the instance, so the next getInstance
 * starts over.
 */
package com.lorbevex.nextapp.util;

import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest {
    private final String tag = "NetRequestUtils";
    private static NetRequest instance = null;
    private com.android.volley.RequestQueue requestQueue;

    private NetRequest() {
    	// NextApplication.appContext must be set before the first getInstance call.
    	requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(NextApplication.appContext);
    }

    public static NetRequest getInstance() {
        if (instance == null) {
            instance = new NetRequest();
        }
        return instance;
    }

    /**
     * Map keys must be Strings; any other key fails the cast with ClassCastException, which the
     * JSONException catch does not handle.
     */
    public JSONObject buildParams(String service, String method, String token, Map params) {
        JSONObject rs = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            if (params != null) {
                Iterator<Entry> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Entry entry = iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    body.put(key, val);
                }
            }
            
            // The stored location is read as "lat,lng": for "31.2,121.5" the body gets lat "31.2"
            // and lng "121.5" as strings, while a missing or comma-free value sends numeric zeros.
            String Location = PrefsHelper.getString(NextApplication.appContext, "userinfo", "location");
            if (!TextUtils.isEmpty(Location) && Location.contains(",")) {
            	String[] location = Location.split(",");
            	body.put("lat", location[0]);
            	body.put("lng", location[1]);
            } else {
	        	body.put("lat", 0);
				body.put("lng", 0);
	        }
            
            body.put("system", "android" + android.os.Build.VERSION.RELEASE);
			body.put("model", android.os.Build.MODEL);
			// Failures in AppUtils are swallowed, so the fields after the failing one are left out
			// while the request still goes out.
			try {
				body.put("imei", AppUtils.getDeviceId(NextApplication.appContext));
				body.put("resolution", AppUtils.getResolution(NextApplication.appContext));
				body.put("version", AppUtils.getVersionName(NextApplication.appContext));
				body.put("channel", AppUtils.getChannel(NextApplication.appContext));
			} catch (Exception e) {

			}

            rs.putOpt("service", service);
            rs.putOpt("method", method);
            // sn is a fresh random UUID, so two envelopes built from the same arguments differ.
            rs.putOpt("sn", UUID.randomUUID().toString());
            if (!TextUtils.isEmpty(token)) {
                rs.putOpt("token", token);
            }
            rs.putOpt("params", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * Same envelope as buildParams, but lat and lng come from the arguments as numbers, and only
     * imei and resolution are added, not version or channel.
     */
    public JSONObject buildLocatedParams(String service, String method, String token, Map params, double lat, double lng) {
        JSONObject rs = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            if (params != null) {
                Iterator<Entry> iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Entry entry = iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    body.put(key, val);
                }
            }
            body.put("lat", lat);
            body.put("lng", lng);
            body.put("system", "android" + android.os.Build.VERSION.RELEASE);
			body.put("model", android.os.Build.MODEL);
			try {
				body.put("imei", AppUtils.getDeviceId(NextApplication.appContext));
				body.put("resolution", AppUtils.getResolution(NextApplication.appContext));
			} catch (Exception e) {

			}
            rs.putOpt("service", service);
            rs.putOpt("method", method);
            rs.putOpt("sn", UUID.randomUUID().toString());
            if (!TextUtils.isEmpty(token)) {
                rs.putOpt("token", token);
            }
            rs.putOpt("params", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rs;
    }

    public void request(final JSONObject requestBody, final ResponseCallback callback) {
        if (callback != null) {
            callback.onRequestStart();
        }
        Map<String, String> params = new HashMap<String, String>();
        // The whole envelope travels as the value of one form field named body.
        params.put("body", requestBody.toString());
        JsonFormRequest jsonObjectRequest = new JsonFormRequest(com.android.volley.Request.Method.POST,
        		"https://open.service.example/index.php", null, new ResponseListener(this, requestBody, callback), new ErrorListener(this, callback), params);
        // 50-second timeout with zero retries, so each request is sent once and a timeout reaches
        // ErrorListener.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50 * 1000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);

        // start runs on every request, which also puts the queue back into service after stop.
        requestQueue.start();

        Logger.debug(tag, "request = " + params.toString());
    }

	public void stop() {
		if (requestQueue != null) {
			requestQueue.stop();  
		}
	}
	
	/**
	 * After release, callers must call getInstance again to get a new queue; a kept reference
	 * still points at the stopped one.
	 */
	public void release() {
		stop();
		instance = null;
	}
}
