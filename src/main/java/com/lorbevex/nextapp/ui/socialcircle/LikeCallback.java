/*
 * Applies a successful like on the screen's current feed entry. It finds that entry in the list by
 * doid, marks it liked, adds one to its count, puts a snapshot of the current user at the head of
 * its likers, refreshes the views and records the like in the local database. On error it closes
 * the action popup and shows a message.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.model.PostSnapshot;

import java.util.List;

import org.json.JSONObject;

class LikeCallback implements ResponseCallback {

    final SocialCircleUI owner;

    private final MoreActionPopup dialog;

    LikeCallback(SocialCircleUI owner, MoreActionPopup dialog) {
        super();
        this.owner = owner;

        this.dialog = dialog;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onError(com.android.volley.VolleyError error, int statusCode, String content) {
        // The popup is closed only on error; on success it stays open and its liked state is
        // updated instead.
        dialog.dismiss();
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
                owner.dynamicList.get(i).setPraised(true);
                owner.dynamicList.get(i).setPraiseNum(owner.dynamicList.get(i).getPraiseNum()+1);
                owner.updatePraise(true, i);
                dialog.setLiked(true);

                List<PostSnapshot> support = owner.dynamicList.get(i).getSupports();

                PostSnapshot ps = new PostSnapshot();
                ps.copyFrom(NextApplication.currentUser);
                // The liker's time is the device's current time in milliseconds.
                ps.setDateline(System.currentTimeMillis());
                // The type field holds the entry's doid, which the praise-count update below reads
                // back as a string.
                ps.setType(owner.currentDynamic.getDoid());
                // Index 0 puts the current user first among the likers.
                support.add(0, ps);
                owner.adapter.notifyDataSetChanged();
                ChatDatabaseManager.getInstance().saveDynamicPraise(ps);
                ChatDatabaseManager.getInstance().changeDynamicPraiseNum(ps.getType()+"", true);
                break;
            }
        }
    }
}
