/*
 * Applies a successful unlike on the screen's current feed entry. It finds the entry by doid,
 * clears its liked flag, lowers its count, updates the row and popup, and removes the current user
 * from its likers. The database delete and count change are written only if the current user is
 * found among the likers. Errors show a generic message for a network failure or the server's text
 * otherwise.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.PostSnapshot;

import java.util.List;

import org.json.JSONObject;

class UnlikeCallback implements ResponseCallback {

    final SocialCircleUI owner;

    private final MoreActionPopup dialog;

    UnlikeCallback(SocialCircleUI owner, MoreActionPopup dialog) {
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
        int size = owner.dynamicList.size();
        for (int i = 0; i < size; i++) {
            // Only the first entry whose doid equals the current entry's doid is changed.
            if (owner.dynamicList.get(i).getDoid() == owner.currentDynamic.getDoid()) {
                owner.dynamicList.get(i).setPraised(false);
                List<PostSnapshot> supports = owner.dynamicList.get(i).getSupports();
                // The in-memory count drops by one even if the current user is not found in the
                // supports list.
                owner.dynamicList.get(i).setPraiseNum(owner.dynamicList.get(i).getPraiseNum() - 1);
                owner.updatePraise(false, i);
                dialog.setLiked(false);

                int len = supports.size();
                for (int k = 0; k < len; k++) {
                    // Likers are matched by uid, and only the first matching snapshot is removed.
                    if (TextUtils.equals(NextApplication.currentUser.getUid(), supports.get(k).getUid())) {

                        // Removing shrinks the list, so the break that follows keeps the loop,
                        // which is bounded by the old size, from reading past its end.
                        supports.remove(k);
                        owner.adapter.notifyDataSetChanged();
                        ChatDatabaseManager.getInstance().deleteDynamicPraise(owner.currentDynamic.getDoid() + "", NextApplication.currentUser.getUid());
                        ChatDatabaseManager.getInstance().changeDynamicPraiseNum(owner.currentDynamic.getDoid() + "", false);
                        break;
                    }
                }

                break;
            }
        }
    }
}
