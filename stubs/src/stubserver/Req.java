/*
 * Part of the stand-in server (see StubServer): one request, parsed from the app's form post
 * ("body" = {service, method, token, params}) or from a multipart form with files.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Req {

    public String service = "";
    public String method = "";
    public String token = "";
    public JSONObject params = new JSONObject();
    /** Uploaded files by form field name. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public String param(String name) {
        return params.optString(name);
    }

    /** The uid the request's token was issued to, or null for none. */
    public String uid() {
        return Store.uidForToken(token);
    }

    public static JSONObject fail(int code, String msg) {
        try {
            return new JSONObject().put("errcode", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static Req parse(String contentType, byte[] body) throws Exception {
        Req req = new Req();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            req.parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
        } else {
            Map<String, String> form = parseForm(new String(body, "UTF-8"));
            if (form.containsKey("body")) {
                req.parseBody(new JSONObject(form.get("body")));
            } else {
                for (Map.Entry<String, String> e : form.entrySet()) {
                    req.field(e.getKey(), e.getValue());
                }
            }
        }
        return req;
    }

    private void parseBody(JSONObject body) {
        service = body.optString("service");
        method = body.optString("method");
        token = body.optString("token");
        if (body.optJSONObject("params") != null) {
            params = body.optJSONObject("params");
        }
    }

    private void field(String name, String value) throws JSONException {
        if ("service".equals(name) || "module".equals(name)) {
            service = value;
        } else if ("method".equals(name) || "action".equals(name)) {
            method = value;
        } else if ("token".equals(name)) {
            token = value;
        } else if ("body".equals(name)) {
            parseBody(new JSONObject(value));
        } else {
            params.put(name, value);
        }
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void parseMultipart(String boundary, byte[] body) throws Exception {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), partStart);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, "UTF-8");
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                files.put(name, data);
            } else if (name != null) {
                field(name, new String(data, "UTF-8"));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int start = i + marker.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
