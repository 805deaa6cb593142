/*
 * Stand-in for the obfuscated request-queue library: m, a request that POSTs form parameters
 * (or a JSON body when given) to a URL and parses the reply as a JSONObject.
 */
package com.b.a.a;

import com.b.a.aa;
import com.b.a.f;
import com.b.a.n;
import com.b.a.u_2;
import com.b.a.v;
import com.b.a.z;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class m {

    private final int method;
    private final String url;
    private final JSONObject body;
    private final v listener;
    private final u_2 errorListener;
    private final Map<String, String> params;
    private f retryPolicy = new f(2500, 1, 1.0f);

    public m(int method, String url, JSONObject body, v listener, u_2 errorListener,
            Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
        this.params = params;
    }

    public void a(f retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /** Runs on a dispatcher thread: sends the request, retrying on time-outs as the policy allows. */
    public Object perform() throws aa {
        aa last = null;
        for (int attempt = 0; attempt <= retryPolicy.maxRetriesValue(); attempt++) {
            try {
                return send(retryPolicy.timeoutValue(attempt));
            } catch (SocketTimeoutException e) {
                last = new aa(e);
            } catch (IOException e) {
                throw new n(e);
            }
        }
        throw last;
    }

    private Object send(int timeout) throws IOException, aa {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        byte[] payload = null;
        if (method == 1) {
            conn.setRequestMethod("POST");
            String contentType;
            if (body != null) {
                payload = body.toString().getBytes("UTF-8");
                contentType = "application/json; charset=utf-8";
            } else {
                payload = encodeParams().getBytes("UTF-8");
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
        }
        try {
            if (payload != null) {
                OutputStream out = conn.getOutputStream();
                out.write(payload);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new z(status);
            }
            String text = read(conn.getInputStream());
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new aa(e);
            }
        } finally {
            conn.disconnect();
        }
    }

    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            bytes.write(buf, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public void deliver(Object reply) {
        if (listener != null) {
            listener.a(reply);
        }
    }

    public void deliverError(aa error) {
        if (errorListener != null) {
            errorListener.a(error);
        }
    }
}
