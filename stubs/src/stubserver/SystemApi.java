/*
 * Part of the stand-in server (see StubServer): the "system" service. Feedback is kept in the
 * "feedback" records {uid, content, dateline}.
 */
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemApi {

    public static JSONObject feedback(Req req) throws JSONException {
        if (req.uid() == null) {
            return Req.fail(1010101, "Login expired");
        }
        if (req.param("content").trim().isEmpty()) {
            return Req.fail(1, "Please write your feedback");
        }
        Store.list("feedback").put(new JSONObject().put("uid", req.uid()).put("content", req.param("content"))
                .put("dateline", System.currentTimeMillis() / 1000));
        return new JSONObject().put("msg", "Thank you for your feedback");
    }
}
