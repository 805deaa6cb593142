// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.network.HttpReqWeiBo): one HTTP request to
// the open API. It runs on HttpService's threads and hands the callback its ModelResult on the thread that
// made the request (that thread's looper, or the main one).
package com.tencent.weibo.sdk.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.ModelResult;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpReqWeiBo {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String url;
    private final HttpCallback callback;
    private final String method;
    private final Handler handler;
    private ReqParam param = new ReqParam();

    public HttpReqWeiBo(Context context, String url, HttpCallback callback, Class targetClass, String method,
                        int resultType) {
        this.url = url;
        this.callback = callback;
        this.method = method == null ? "GET" : method.toUpperCase();
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setParam(ReqParam param) {
        this.param = param;
    }

    /** Sends the request and posts the result to the callback. Runs on a worker thread. */
    void execute() {
        final ModelResult result = send();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private ModelResult send() {
        HttpURLConnection conn = null;
        try {
            Map<String, Object> params = param.getParams();
            boolean hasPicture = false;
            for (Object v : params.values()) {
                hasPicture |= v instanceof Bitmap;
            }
            if ("GET".equals(method)) {
                String query = encode(params);
                conn = (HttpURLConnection) new URL(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
            } else {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] body;
                String contentType;
                if (hasPicture) {
                    HttpEntity entity = multipart(params);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    entity.writeTo(out);
                    body = out.toByteArray();
                    contentType = entity.getContentType().getValue();
                } else {
                    body = encode(params).getBytes(UTF8);
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                }
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : read(in);
            if (code < 200 || code >= 300) {
                return new ModelResult(false, body, "HTTP " + code + " " + conn.getResponseMessage());
            }
            // JSON answers report their own outcome in "ret" (0 = done) and "msg".
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                JSONObject json = new JSONObject(trimmed);
                int ret = json.optInt("ret", 0);
                return new ModelResult(ret == 0, body, json.optString("msg", ret == 0 ? "" : "ret " + ret));
            }
            return new ModelResult(true, body, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null || e.getValue() instanceof Bitmap) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static HttpEntity multipart(Map<String, Object> params) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Bitmap) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ((Bitmap) v).compress(Bitmap.CompressFormat.JPEG, 90, out);
                builder.addBinaryBody(e.getKey(), out.toByteArray(), ContentType.create("image/jpeg"), e.getKey() + ".jpg");
            } else if (v != null) {
                builder.addTextBody(e.getKey(), String.valueOf(v), ContentType.create("text/plain", UTF8));
            }
        }
        return builder.build();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), UTF8);
    }
}
