package com.lorbevex.nextapp.util;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request whose reply is a JSONObject and whose body, when no JSON body is given, is its form
 * parameters. Replies are not cached: every call posts to the same URL.
 */
class JsonFormRequest extends JsonObjectRequest {
    private final boolean hasJsonBody;
    private final Map<String, String> params;

    JsonFormRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, jsonRequest, listener, errorListener);
        this.hasJsonBody = jsonRequest != null;
        this.params = params;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        if (hasJsonBody) {
            return super.getBodyContentType();
        }
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        if (hasJsonBody || params == null) {
            return super.getBody();
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            }
            return form.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
