/*
 * Handles the reply to a favorite request for the screen's current feed entry. On success it shows
 * the server's "msg" text, then marks the matching entry as favored in the list, the popup, the
 * row view and the local database. On error it shows a generic message for a network failure or
 * the server's content otherwise.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class RequestSentCallback implements ResponseCallback {

    final SocialCircleUI owner;

    private final MoreActionPopup dialog;

    RequestSentCallback(SocialCircleUI owner, MoreActionPopup dialog) {
        super();
        this.owner = owner;

        this.dialog = dialog;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String content) {
        if (error != null) {
            error.printStackTrace();
            owner.showToast(owner.getString(R.string.error));
        } else {
            owner.showToast(content);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The server's message is shown before the search, so it appears even if no entry in the
        // list matches.
        owner.showToast(data.optString("msg"));
        int len = owner.dynamicList.size();
        for (int i = 0; i < len; i++) {
            // Entries are matched by comparing the string forms of both doid values; only the
            // first match is updated.
            if (String.valueOf(owner.dynamicList.get(i).getDoid())
                    .equals(owner.currentDynamic.getDoid()+"")){
                dialog.setFavorited(true);
                owner.dynamicList.get(i).setFavored(true);
                owner.updateFavorite(true, i);
                owner.adapter.notifyDataSetChanged();
                ChatDatabaseManager.getInstance().updateDynamicFav(owner.currentDynamic.getDoid(), true);
                break;
            }
        }
    }
}
