/*
 * Handles the reply to a like request for the user with targetId. Failures show a toast, using the
 * generic error string when a VolleyError exists. Success switches likeButton to its pressed icon.
 * The praise count on the top card is raised only while the last profile in fateUi.profiles still
 * has targetId, so a reply that arrives after that profile changed leaves the count alone.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo2;

import org.json.JSONObject;

class FateLikeCallback implements ResponseCallback {

    final NearbyFateUI fateUi;
    private final ImageView likeButton;
    private final String targetId;

    FateLikeCallback(NearbyFateUI fateUi, ImageView likeButton, String targetId) {
        this.fateUi = fateUi;
        this.likeButton = likeButton;
        this.targetId = targetId;
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
        if (error != null) {
            error.printStackTrace();
            ToastHelper.show(fateUi, fateUi.getString(R.string.error));
        } else {
            ToastHelper.show(fateUi, msg);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        likeButton.setImageResource(R.drawable.icon_like_press);
        if (fateUi.profiles != null && fateUi.profiles.size() > 0 && fateUi.topCard != null) {
            // The profile is also marked as praised; a count of 4 becomes 5 both in the model and
            // in the hall_header_hots text.
            if (targetId.equals(fateUi.profiles.get(fateUi.profiles.size() - 1).getUid())) {
                TextView textView = (TextView) fateUi.topCard.findViewById(R.id.hall_header_hots);
                UserInfo2 profile = fateUi.profiles.get(fateUi.profiles.size() - 1);
                int praise = profile.getPraiseNum() + 1;
                profile.setPraiseNum(praise);
                profile.setPraised(true);
                textView.setText(praise + "");
            }
        }
    }
}
