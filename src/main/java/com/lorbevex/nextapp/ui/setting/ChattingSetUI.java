/*
 * Shows chat settings for one other user, identified by the uid and profile extras this screen was
 * opened with. readExtras fills the fields, and initData asks the server for the current mute
 * ("mask") state through get_mask_user and then attaches the switch listener. Toggling the switch
 * sends mask_user with status 1 or 0. The user-info row builds a UserInfo from the same extras,
 * and the report row passes them on to ChatReportReasonUI with request code 17.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天消息管理
 **/
public class ChattingSetUI extends BaseFragmentActivity implements
        CompoundButton.OnCheckedChangeListener {

    /** 免打扰开关 **/
    SwitchButton notifySwitch = null;

    /** 头部标题布局 **/
    private RelativeLayout titleLayout = null;

    ImageView notifyClockView = null;

    /** 用户的USER_ID **/
    String uid = null;

    /** 用户名 **/
    private String username;
    /** 用户头像 **/
    private String avatarUrl;
    /** 用户性别 **/
    private String gender;
    /** 好友记录 **/
    private int friendLog = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.chatting_set_layout);
        // uid is read here and used by loadMaskStatus and both click handlers; it stays null when
        // the intent carries no extras.
        readExtras();
    }

    @Override
    protected void initViews() {
        notifySwitch = (SwitchButton) findViewById(R.id.notNotifySb);
        titleLayout = (RelativeLayout) findViewById(R.id.chattingSetTitle);
        notifyClockView = (ImageView) findViewById(R.id.notifyClock);

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.chatUserInfo).setOnClickListener(this);
        findViewById(R.id.chatInfoReport).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        setTitleText(getResources().getString(R.string.chatting_set));
        loadMaskStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the report screen, started with request code 17, plays the
        // transition with true; any other result does nothing here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 17) {
                    AppUtils.applyTransition(this, true);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton,
            boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.notNotifySb:// 是否免打扰
                Map<String, String> params = new HashMap<String, String>();
                // The current user's uid is joined with an empty string to put it in the map as a
                // String; maskid is the other user's uid from the extras, and status is "1" when
                // the switch is checked and "0" when not.
                params.put("uid", NextApplication.currentUser.getUid() + "");
                params.put("maskid", uid);
                params.put("status", isChecked ? "1" : "0");
                JSONObject json = apiClient.buildParams("friend", "mask_user",
                        NextApplication.currentUser.getToken(), params);
                // The checked state is handed to the callback together with the request, so the
                // callback has the value that was sent.
                apiClient.request(json, new ChattingSetToggleCallback(this, isChecked));
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chatUserInfo:
                // The UserInfo is built only from the extras this screen received, with no server
                // lookup.
                UserInfo info = new UserInfo();
                info.setUid(uid);
                info.setNickname(username);
                info.setGender(gender);
                info.setAvatar(avatarUrl);
                AppUtils.openUserInfo(this, info, false);
                break;
            case R.id.chatInfoReport:
                Intent intent = new Intent(ChattingSetUI.this,
                        ChatReportReasonUI.class);
                intent.putExtra("buid", uid);
                intent.putExtra("avatarurl", avatarUrl);
                intent.putExtra("username", username);
                intent.putExtra("gender", gender);
                intent.putExtra("friendLog", friendLog);
                // Request code 17 is the one matched in onActivityResult.
                startActivityForResult(intent, 17);
                AppUtils.applyTransition(this, false);
                break;
        }
    }

    /**
     * 进入，获取聊天信息参数
     */
    private void readExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            uid = getIntent().getExtras().getString("uid");
            username = getIntent().getExtras().getString("username");
            avatarUrl = getIntent().getExtras().getString("avatarurl");
            gender = getIntent().getExtras().getString("gender");
            // getInt gives 0 when friendLog is absent, the same as the field's initial value,
            // while the string fields become null when missing.
            friendLog = getIntent().getExtras().getInt("friendLog");
        }
    }

    /**
     * 进入，获取聊天参数
     */
    private void loadMaskStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid() + "");
        params.put("maskid", uid);
        JSONObject json = apiClient.buildParams("friend", "get_mask_user",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new ChattingSetQueryCallback(this));
        // The listener is attached only after the query is sent, so any setChecked call before
        // this point does not fire onCheckedChanged and send a mask_user request.
        notifySwitch.setOnCheckedChangeListener(this);
    }

}
