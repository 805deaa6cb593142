/*
 * Part of the stand-in server (see StubServer): the "recommend" service, the people a new user is
 * shown after signing up. Whom the server recommends is its own choice, so it comes from the seed
 * list "recommend_users" (stubs/seed/register.json: uids and why); the profiles are the users' own.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApi {

    /** RegisterRecommendUI: {data: [{uid, username, pic, picid}]}, never the asking user. */
    public static JSONObject recommend_user(Req req) throws JSONException {
        return recommendations(req);
    }

    /** RegisterRecommendListUI: {data: [{uid, username, pic, type, type_string}]}. */
    public static JSONObject recommend_friend(Req req) throws JSONException {
        return recommendations(req);
    }

    private static JSONObject recommendations(Req req) throws JSONException {
        String me = req.uid();
        if (me == null) {
            return Req.fail(1010101, "Login expired");
        }
        JSONArray data = new JSONArray();
        JSONArray seed = Store.list("recommend_users");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject pick = seed.getJSONObject(i);
            JSONObject user = Store.user(pick.optString("uid"));
            if (user == null || me.equals(user.optString("uid"))) {
                continue;
            }
            data.put(new JSONObject()
                    .put("uid", user.optString("uid"))
                    .put("username", user.optString("username"))
                    .put("pic", user.optString("pic"))
                    .put("picid", user.optString("uid"))
                    .put("type", pick.optInt("type"))
                    .put("type_string", pick.optString("reason")));
        }
        return new JSONObject().put("data", data);
    }
}
