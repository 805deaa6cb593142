/*
 * Part of the stand-in server (see StubServer): the "user" service. Accounts are the "users"
 * records of the seed and those registered since.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    /** Fields of a user record that are never sent back. */
    private static final String[] PRIVATE = {"password", "phonenumber"};

    public static JSONObject login(Req req) throws JSONException {
        JSONObject user = Store.find("users", "phonenumber", req.param("phonenumber"));
        if (user == null) {
            return Req.fail(1001, "This phone number has no account");
        }
        if (!user.optString("password").equals(req.param("password"))) {
            return Req.fail(1002, "Wrong password");
        }
        String token = Store.newToken(user.optString("uid"));
        ChatServer.setToken(user.optString("uid"), token);
        return new JSONObject()
                .put("uid", user.optString("uid"))
                .put("token", token)
                .put("ip", ChatSettings.host())
                .put("port", ChatSettings.port());
    }

    public static JSONObject userinfo(Req req) throws JSONException {
        JSONObject user = Store.user(req.param("uid"));
        if (user == null) {
            return Req.fail(1003, "No such user");
        }
        return new JSONObject().put("userinfo", publicProfile(user));
    }

    /** Answers with the seed's newest version when it is newer than the app's "currentversion". */
    public static JSONObject version(Req req) throws JSONException {
        JSONObject newest = Store.list("versions").optJSONObject(0);
        if (newest == null || compare(newest.optString("version"), req.param("currentversion")) <= 0) {
            return Req.fail(1, "Already the newest version");
        }
        return new JSONObject(newest.toString());
    }

    public static JSONObject interest(Req req) throws JSONException {
        return new JSONObject().put("data", new JSONArray(Store.list("interests").toString()));
    }

    static JSONObject publicProfile(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        for (String field : PRIVATE) {
            copy.remove(field);
        }
        return copy;
    }

    /** Compares dotted version numbers part by part: "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
