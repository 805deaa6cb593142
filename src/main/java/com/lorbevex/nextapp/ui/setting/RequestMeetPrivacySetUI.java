/*
 * Shows and edits two privacy switches that apply between the current user and the user passed as
 * "ruid". initData fetches the stored shielding status and onSuccess sets the switches from it.
 * Only then are the change listeners attached, so setting the switches in code sends no update.
 * After that, each toggle sends both switch states together to social/shielding_foaf.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestMeetPrivacySetUI extends BaseFragmentActivity implements OnCheckedChangeListener,ResponseCallback{
	private RelativeLayout titleLayout = null;
	private SwitchButton seeSwitch = null;
	private SwitchButton viewSwitch = null;
	private NetRequest requestHelper = null;
	/**
	 * The other user's uid from the "ruid" extra, sent with the status request and with every
	 * update.
	 */
	private String targetUid = null;

	private void readTargetUid(){
		if(getIntent() != null){
			targetUid = getIntent().getStringExtra("ruid");
		}
	}
	
	private void loadShieldingStatus(){
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("ruid", targetUid);
		JSONObject object = requestHelper.buildParams("social", "shielding_status", NextApplication.currentUser.getToken(), params);
		requestHelper.request(object, this);
	}
	
	private void attachSwitchListeners(){
		seeSwitch.setOnCheckedChangeListener(this);
		viewSwitch.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onError(com.android.volley.VolleyError error, int resultCode, String errmsg) {
		if(error != null){
			error.printStackTrace();
		} else {
			showToast(errmsg);
		}
		// Without the fetched state the switches keep their shown positions and still save.
		attachSwitchListeners();
	}

	@Override
	public void onSuccess(JSONObject response) {
		// A null response leaves the listeners unattached, so toggling the switches saves nothing.
		if (response != null) {
			JSONObject data = response.optJSONObject("data");
			// A switch is checked when the server value is "0". An empty or missing value leaves
			// that switch as the layout set it.
			if(!TextUtils.isEmpty(data.optString("see"))){
				String see = data.optString("see");
				seeSwitch.setChecked(TextUtils.equals("0",see));
			}
			
			if(!TextUtils.isEmpty(data.optString("view"))){
				String view = data.optString("view");
				viewSwitch.setChecked(TextUtils.equals("0",view));
			}
			// Attached after setChecked, so restoring the stored state does not fire
			// onCheckedChanged and send an update.
			attachSwitchListeners();
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.request_meet_privacy_set);
		readTargetUid();
	}

	@Override
	protected void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.infoTitle);
		seeSwitch = (SwitchButton) findViewById(R.id.dontTaVisible);
		viewSwitch = (SwitchButton) findViewById(R.id.dontTaVisibleMyFriend);
	}

	/**
	 * Left empty because the switch listeners are attached only after the status request ends, in
	 * onSuccess or onError.
	 */
	@Override
	protected void initListeners() {
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.my_friend_friends));
		requestHelper = NetRequest.getInstance();
		loadShieldingStatus();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("ruid", targetUid);
		params.put("see", seeSwitch.isChecked() ? "0":"1");
		params.put("view", viewSwitch.isChecked() ? "0":"1");
		JSONObject object = requestHelper.buildParams("social", "shielding_foaf", NextApplication.currentUser.getToken(), params);
		requestHelper.request(object, new RequestMeetPrivacyCallback(this));
	}
}
