/*
 * Settings screen for message notifications. Three of its switches are kept only in the userinfo
 * preferences, while the stranger-message switch is sent to the server. initData sets up the
 * network client and calls loadSwitchStates, which sets every switch from stored state before
 * attaching this activity as their listener, so those first setChecked calls happen while no
 * listener is in place. After that, onCheckedChanged writes each local switch straight to
 * preferences and hands the stranger switch to saveStrangerMask.
 */
package com.lorbevex.nextapp.ui.setting;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class MessageNotifyUI extends BaseFragmentActivity implements
		CompoundButton.OnCheckedChangeListener {
	private RelativeLayout titleLayout = null;
	private SwitchButton receiveMsgSwitch = null;
	private SwitchButton msgSoundSwitch = null;
	private SwitchButton msgVibrationSwitch = null;
	private SwitchButton strangerMsgSwitch = null;

    /**
     * Sends a friend/stranger_mask request with status "0" when checked and "1" when unchecked;
     * MessageNotifyCallback receives isChecked along with the reply.
     */
    private void saveStrangerMask(boolean isChecked) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).toString());
        params.put("status", isChecked ? "0" : "1");
        apiClient.request(apiClient.buildParams("friend", "stranger_mask", NextApplication.currentUser.getToken(), params), new MessageNotifyCallback(this, isChecked));
    }
	/**
	 * The three preference keys read as true when never stored, so on first use they show as on.
	 * The stranger switch shows the inverse of the user's stranger mask: a set mask means
	 * unchecked. With no current user it keeps its layout state.
	 */
	private void loadSwitchStates() {
		boolean isReceiveNewMsg = PrefsHelper.getBooleanDefaultTrue(
				MessageNotifyUI.this, "userinfo", "receive_new_msg");
		boolean isSwitchReceiveNewMsg = PrefsHelper
				.getBooleanDefaultTrue(MessageNotifyUI.this, "userinfo",
						"switch_receive_new_msg");
		boolean isVibration = PrefsHelper.getBooleanDefaultTrue(
				MessageNotifyUI.this, "userinfo", "vibration");

		receiveMsgSwitch.setChecked(isReceiveNewMsg);
		msgSoundSwitch.setChecked(isSwitchReceiveNewMsg);
		msgVibrationSwitch.setChecked(isVibration);
		if (NextApplication.currentUser != null) {
            if (NextApplication.currentUser.isStrangerMask()) {
                strangerMsgSwitch.setChecked(false);
            } else {
                strangerMsgSwitch.setChecked(true);
            }
		}
		receiveMsgSwitch.setOnCheckedChangeListener(MessageNotifyUI.this);
		msgSoundSwitch.setOnCheckedChangeListener(MessageNotifyUI.this);
		msgVibrationSwitch.setOnCheckedChangeListener(MessageNotifyUI.this);
		strangerMsgSwitch.setOnCheckedChangeListener(MessageNotifyUI.this);
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.msg_notify_set_layout);
	}

	@Override
	protected void initViews() {
		this.titleLayout = (RelativeLayout) this.findViewById(R.id.infoTitle);
		this.receiveMsgSwitch = (SwitchButton) this.findViewById(R.id.receiveMsgBtn);
		this.msgSoundSwitch = (SwitchButton) this.findViewById(R.id.msgSoundBtn);
		this.msgVibrationSwitch = (SwitchButton) this.findViewById(R.id.msgVibrationBtn);
		this.strangerMsgSwitch = (SwitchButton) this.findViewById(R.id.strangerMsgNotify);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		this.setTitleText(this.getString(R.string.msg_notify_title));
		// apiClient is set before loadSwitchStates attaches the listener that can call saveStrangerMask.
		apiClient = NetRequest.getInstance();
		loadSwitchStates();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Turning off new messages also unchecks the stranger switch, while turning it back on
		// does not re-check it.
		case R.id.receiveMsgBtn:
			if (isChecked) {
				PrefsHelper.putBoolean(MessageNotifyUI.this, "userinfo",
						"receive_new_msg", true);
			} else {
				PrefsHelper.putBoolean(MessageNotifyUI.this, "userinfo",
						"receive_new_msg", false);
				if (strangerMsgSwitch.isChecked()) {
					strangerMsgSwitch.setChecked(false);
				}
			}
			break;
		case R.id.msgSoundBtn:
			if (isChecked) {
				PrefsHelper.putBoolean(MessageNotifyUI.this, "userinfo",
						"switch_receive_new_msg", true);
			} else {
				PrefsHelper.putBoolean(MessageNotifyUI.this, "userinfo",
						"switch_receive_new_msg", false);
			}
			break;
		case R.id.msgVibrationBtn:
			if (isChecked) {
				PrefsHelper.putBoolean(MessageNotifyUI.this, "userinfo",
						"vibration", true);
			} else {
				PrefsHelper.putBoolean(MessageNotifyUI.this, "userinfo",
						"vibration", false);
			}
			break;
        // Only this switch goes to the server; the other three are stored on the device only.
        case R.id.strangerMsgNotify:
            saveStrangerMask(isChecked);
			break;
		}
	}
}
