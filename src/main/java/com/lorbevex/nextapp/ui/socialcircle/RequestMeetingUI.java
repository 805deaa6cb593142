/*
 * Shows an invitation card for a friend named in the starting intent and lets the user send that
 * friend a meeting request or add the inviter as a friend. initLayout reads the intent extras,
 * which initData then uses for the title, the description and an "invite_userinfo" request about
 * the inviter. Clicks open a privacy settings screen, a text input dialog handled by
 * RequestMeetingInputCallback, or the friend request, and each network call passes its response to
 * a separate callback class that is given this activity.
 */
package com.lorbevex.nextapp.ui.socialcircle;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.setting.RequestMeetPrivacySetUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestMeetingUI extends BaseFragmentActivity {

    private RelativeLayout infoTitleLayout = null;
    private NetRequest httpClient = null;
    private ImageView avatarView = null;
    private TextView requestView = null;
    private FrameLayout avatarFrame = null;
    private TextView requestDescView = null;
    private TextView addFriendView = null;
    private ImageView detailSetView = null;
    /**
     * Uid from the "fuid" extra; sent as fuid in a meeting request and as ruid when adding a
     * friend.
     */
    private String friendUid = null;
    /**
     * Uid from the "iuid" extra; sent as iuid in a meeting request, as fuid when adding a friend
     * and as invite_uid when loading user info.
     */
    private String inviterUid = null;
    private String friendName = null;
    private String picUrl = null;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach it.
     */
    TextView genderIconView = null;

    /**
     * Hides the keyboard, then posts an "invitation"/"beg_invite" request carrying the current
     * user's uid, both uids from the extras and the typed text; the reply goes to
     * RequestMeetingMessageCallback.
     */
    final void sendBegInvite(String request) {
        AppUtils.hideKeyboard(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("fuid", friendUid);
        params.put("iuid", inviterUid);
        params.put("message", request);// 发送的message
        JSONObject jo = httpClient.buildParams("invitation", "beg_invite",
                NextApplication.currentUser.getToken(), params);
        httpClient.request(jo, new RequestMeetingMessageCallback(this));

    }

    private void readExtras() {
        // An extra that is missing leaves its field null, which the TextUtils.isEmpty checks in
        // initData and onClick treat as empty.
        if (getIntent() != null) {
            friendUid = getIntent().getStringExtra("fuid");
            inviterUid = getIntent().getStringExtra("iuid");
            friendName = getIntent().getStringExtra("friendName");
            picUrl = getIntent().getStringExtra("picUrl");

        }

    }

    /**
     * The uids swap roles compared with sendBegInvite: the inviter is the friend to add and
     * friendUid goes as ruid. The screen resolution string is also sent, and the reply goes to
     * RequestMeetingNoticeCallback.
     */
    private void addFriend() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("fuid", inviterUid);
        maps.put("ruid", friendUid);
        maps.put("uid", NextApplication.currentUser.getUid());

        maps.put("resolution", AppUtils.getResolution(this));

        JSONObject jo = httpClient.buildParams("friend", "add_friend",
                NextApplication.currentUser.getToken(), maps);
        httpClient.request(jo, new RequestMeetingNoticeCallback(this));

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.request_meet_layout);
        // readExtras runs here so that the fields are already set when initData reads friendName
        // and the uids.
        readExtras();
    }

    @Override
    protected void initViews() {
        genderIconView = (TextView) findViewById(R.id.genderIcon);
        infoTitleLayout = (RelativeLayout) findViewById(R.id.infoTitle);
        detailSetView = (ImageView) findViewById(R.id.detail_set);
        detailSetView.setVisibility(View.VISIBLE);
        avatarView = (ImageView) findViewById(R.id.avatarPic);
        requestView = (TextView) findViewById(R.id.requestTv);
        avatarFrame = (FrameLayout) findViewById(R.id.avatarFrame);
        requestDescView = (TextView) findViewById(R.id.requestDesc);
        addFriendView = (TextView) findViewById(R.id.addFriends);
        // The avatar frame is made square at full screen width, e.g. 1080 by 1080 pixels on a
        // screen 1080 pixels wide; the cast requires the frame's layout params to be LinearLayout
        // params.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarFrame
                .getLayoutParams();
        params.width = width;
        params.height = width;
        avatarFrame
                .setLayoutParams(params);
    }

    @Override
    protected void initListeners() {
        requestView.setOnClickListener(this);
        addFriendView.setOnClickListener(this);
        detailSetView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        detailSetView.setImageResource(R.drawable.more_icon);
        // sendBegInvite and addFriend both rely on this assignment.
        httpClient = NetRequest.getInstance();
        setTitleText(getResources().getString(R.string.anyone_friends,
                friendName));
        requestDescView.setText(getString(
                R.string.send_request_card_description, friendName));

        // The inviter's info is requested only when both uids are non-empty and friendName is not
        // the empty string.
        if (!TextUtils.equals("", friendName)
                && !TextUtils.isEmpty(friendUid)
                && !TextUtils.isEmpty(inviterUid))
        {
            // With no picture url the avatar is left unchanged and only a debug line is logged.
            if (!TextUtils.isEmpty(picUrl)) {
                NextApplication.displayPlain(avatarView, picUrl);
            } else {
                Logger.debug("KKK", "头像picurl为空！");
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("invite_uid", inviterUid);
            JSONObject jo = httpClient.getInstance().buildParams("invitation",
                    "invite_userinfo",
                    NextApplication.currentUser.getToken(), params);
            // The reply to the user info request is handled by RequestMeetingInfoCallback.
            httpClient.getInstance().request(jo, new RequestMeetingInfoCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; the switch then handles this screen's three clickable views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_set:
                // Without an inviter uid the settings screen is not opened; otherwise the uid is
                // passed to it as "ruid".
                if (!TextUtils.isEmpty(inviterUid)) {
                    startActivity(new Intent(RequestMeetingUI.this,
                            RequestMeetPrivacySetUI.class).putExtra("ruid",
                            inviterUid));
                    AppUtils.applyTransition(this, false);
                }
                break;
            case R.id.addFriends:// 加对方好友
                addFriend();
                break;
            case R.id.requestTv:// 对邀请者,发送约见请求
                // The dialog's hint names the friend, and whatever the user enters is handled by
                // RequestMeetingInputCallback.
                MyViewDialogFragment mdf = new MyViewDialogFragment(
                        0, null, getString(R.string.request_dialog_hint,
                        friendName),
                        null, true);
                mdf.setViewListener(new RequestMeetingInputCallback(this));
                mdf.show(getSupportFragmentManager(),
                        "mdf");
                break;
            default:
                break;
        }
    }

}
