/*
 * Screen where the current user asks a helper to arrange a date with an invited user, or goes on
 * to HelpDatingLauncherUI to send the invitation. initData reads the roam flag and location from
 * the intent and takes the invited user and the helper from the DatingUtils singleton. If either
 * is missing, initData finishes the activity at once. The two ask buttons open text dialogs whose
 * listeners call back into sendHelpAsk, which posts an invitation/help_ask request with this
 * activity as the ResponseCallback. The activity registers with DatingUtils in initData and
 * unregisters in onDestroy, and the views must be looked up before initListeners and initData use
 * them.
 */
package com.lorbevex.nextapp.ui.dating;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HelpDatingUI extends BaseFragmentActivity implements ResponseCallback {

    private AlwaysMarqueeTextView thirdNameView, helpNameView, inviteNameView;
    private ImageView thirdAvatar, helpAvatar, inviteAvatar;
    /**
     * Package-visible so AskHelpListener and AskInviteListener can read the uids; both are set in
     * initData before any button can open a dialog.
     */
    UserInfo inviteUser, helpUser;
    private TextView sendInviteButton, askHelpButton, askInviteButton;
    /**
     * Location received from the intent (0 when absent), forwarded unchanged to
     * HelpDatingLauncherUI together with roam.
     */
    private double lat, lon;
    private boolean roam = false;
    private RelativeLayout rootLayout;

    /**
     * uid is the sender, auid the person being asked and ruid the other party; type 0 asks the
     * helper and type 1 asks the invited user. The reply comes back through onSuccess or onError
     * on this activity, and the token is always the current user's, whatever uid is passed.
     */
    final void sendHelpAsk(String uid, String auid, String ruid, String content, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("ruid", ruid);
        params.put("content", content);
        params.put("type", String.valueOf(type));
        JSONObject requestJson = NetRequest.getInstance().buildParams("invitation", "help_ask", NextApplication.currentUser.getToken(), params);
        NetRequest.getInstance().request(requestJson, this);

    }

    @Override
    public void onError(VolleyError error, int tag, String msg) {
        // A non-null VolleyError means the request itself failed, so a generic message is shown;
        // otherwise msg carries the server's own text.
        if (error != null) {
            error.printStackTrace();
            showToast(getString(R.string.error));
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        // optString returns an empty string when the response has no msg field.
        showToast(object.optString("msg"));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.help_dating_layout);
    }

    @Override
    protected void initViews() {
        thirdNameView = (AlwaysMarqueeTextView) findViewById(R.id.help_dating_third_name);
        helpNameView = (AlwaysMarqueeTextView) findViewById(R.id.help_dating_help_name);
        inviteNameView = (AlwaysMarqueeTextView) findViewById(R.id.help_dating_invite_name);
        thirdAvatar = (ImageView) findViewById(R.id.help_dating_third_avatar);
        helpAvatar = (ImageView) findViewById(R.id.help_dating_help_avatar);
        inviteAvatar = (ImageView) findViewById(R.id.help_dating_invite_avatar);
        sendInviteButton = (TextView) findViewById(R.id.help_dating_send_invite);
        askHelpButton = (TextView) findViewById(R.id.help_dating_ask_help);
        askInviteButton = (TextView) findViewById(R.id.help_dating_ask_invite);
        rootLayout = (RelativeLayout) findViewById(R.id.relativelayout);
    }

    @Override
    protected void initListeners() {
        sendInviteButton.setOnClickListener(this);
        askHelpButton.setOnClickListener(this);
        askInviteButton.setOnClickListener(this);
        thirdAvatar.setOnClickListener(this);
        helpAvatar.setOnClickListener(this);
        inviteAvatar.setOnClickListener(this);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    protected void initData() {
        DatingUtils.getInstance().addActivity(this);
        // Missing extras default to false and 0.0, so a plain start means non-roaming at 0,0.
        roam = getIntent().getBooleanExtra("isRoam", false);
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);

        setTitleText(getString(R.string.help_invite));
        AppUtils.setDrawable(this, R.drawable.help_dating_header_bg, rootLayout);
        inviteUser = DatingUtils.getInstance().getUser();
        // The helper is assembled from the fields DatingUtils holds for the selected friend, not
        // loaded from the server.
        helpUser = new UserInfo();
        helpUser.setName(DatingUtils.getInstance().getContact());
        helpUser.setNickname(DatingUtils.getInstance().getMainTitle());
        helpUser.setUid(DatingUtils.getInstance().getFriendId());
        helpUser.setType(DatingUtils.getInstance().getGuestType());
        // Both the invited user and the helper are required; otherwise there is nothing to show
        if (inviteUser == null || TextUtils.isEmpty(helpUser.getUid())) {
            finish();
            return;
        }
        // Only reached when inviteUser is non-null and the helper has a uid, so the getters below
        // can be called on both.
        NextApplication.displayCircleAvatar(thirdAvatar, NextApplication.currentUser.getAvatar());
        NextApplication.displayCircleAvatar(helpAvatar, helpUser.getAvatar());
        NextApplication.displayCircleAvatar(inviteAvatar, inviteUser.getAvatar());
        thirdNameView.setText(NextApplication.currentUser.getNickname());
        helpNameView.setText(helpUser.getNickname());
        inviteNameView.setText(inviteUser.getNickname());
        // The button labels use getName, while the name views above show the nickname.
        askHelpButton.setText(getString(R.string.help_dating_ask, helpUser.getName()));
        askInviteButton.setText(getString(R.string.help_dating_ask, inviteUser.getName()));
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click before the switch below handles this screen's own views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.help_dating_send_invite:
                // Roam and location are passed on so the launcher can search scenes around the
                // same point.
                Intent i = new Intent(this, HelpDatingLauncherUI.class);
                i.putExtra("isRoam", roam);
                i.putExtra("lat", lat);
                i.putExtra("lon", lon);
                startActivity(i);
                AppUtils.applyTransition(this, false);
                break;
            case R.id.help_dating_ask_help: {

                // Each dialog's listener sends the typed text; the two dialogs use different
                // fragment tags, "mdf" and "mdf2".
                MyViewDialogFragment mdf = new MyViewDialogFragment(0, null, getString(R.string.help_dating_ask_hint, helpUser.getName()), null, true);
                mdf.setViewListener(new AskHelpListener(this));
                mdf.show(getSupportFragmentManager(), "mdf");
                break;
            }
            case R.id.help_dating_ask_invite: {
                MyViewDialogFragment mdf = new MyViewDialogFragment(0, null, getString(R.string.help_dating_ask_hint, inviteUser.getName()), null, true);
                mdf.setViewListener(new AskInviteListener(this));
                mdf.show(getSupportFragmentManager(), "mdf2");
                break;
            }
            case R.id.help_dating_help_avatar:
                AppUtils.openUserInfo(this, helpUser, false);
                break;
            case R.id.help_dating_third_avatar:
                AppUtils.openUserInfo(this, NextApplication.currentUser, false);
                break;
            case R.id.help_dating_invite_avatar:
                AppUtils.openUserInfo(this, inviteUser, false);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Matches addActivity in initData, which runs before the early finish, so the activity is
        // removed even when initData bailed out.
        DatingUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
