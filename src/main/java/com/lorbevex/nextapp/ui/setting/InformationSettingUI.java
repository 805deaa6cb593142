/*
 * Edits three pairs of per-friend visibility flags between the current user and the friend whose
 * uid arrives in the fuid intent extra. initLayout reads that uid. initData builds the shared
 * check listener and the network client and, unless the uid is the empty string, requests the
 * current flags with this activity as callback. onSuccess or onError applies the reply and only
 * then attaches the listener to the six switches, so the switches are set from the reply before
 * any listener exists. A later toggle goes through that listener, and saveVisibility posts the
 * pair for one tab.
 */
package com.lorbevex.nextapp.ui.setting;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SwitchButton;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InformationSettingUI extends BaseFragmentActivity implements
		ResponseCallback {
	private RelativeLayout titleLayout = null;
	SwitchButton dontShowMeSwitch = null;
	SwitchButton dontShowMeToFriendSwitch = null;
	SwitchButton dontShowTaSwitch = null;
	SwitchButton dontShowTaToFriendSwitch = null;
	SwitchButton dontLetSeeSwitch = null;
	SwitchButton dontLetFriendSeeSwitch = null;
	private NetRequest netRequest = null;
	private String friendUid = null;
	InformationPrivacyCheckListener checkListener = null;

    /**
     * Sends both flags of the tab chosen by tabPosition: 0 sends fsee/rsee as my_visibility, 1
     * sends fview/rview as friend_view, and 2 sends helookf/flookhe as friend_visibility. A
     * checked switch is sent as "0" and an unchecked one as "1"; e.g. dontShowMeSwitch checked and
     * dontShowMeToFriendSwitch unchecked gives fsee=0, rsee=1. Any other tabPosition leaves opType
     * empty and sends only uid and fuid. The tab and switchId go to InformationPrivacyCallback
     * together with the reply.
     */
    final void saveVisibility(int tabPosition, final int switchId) {
        String opType = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("fuid", friendUid);
        if (tabPosition == 0) {
            params.put("fsee", dontShowMeSwitch.isChecked() ? "0" : "1");
            params.put("rsee", dontShowMeToFriendSwitch.isChecked() ? "0" : "1");
            opType = "my_visibility";
        } else if (tabPosition == 1) {
            params.put("fview", dontShowTaSwitch.isChecked() ? "0" : "1");
            params.put("rview", dontShowTaToFriendSwitch.isChecked() ? "0" : "1");
            opType = "friend_view";
        } else if (tabPosition == 2) {
            params.put("helookf", dontLetSeeSwitch.isChecked() ? "0" : "1");
            params.put("flookhe", dontLetFriendSeeSwitch.isChecked() ? "0" : "1");
            opType = "friend_visibility";
        }
        netRequest.request(netRequest.buildParams("social", opType, NextApplication.currentUser.getToken(), params), new InformationPrivacyCallback(this, tabPosition, switchId));
    }
    /**
     * friendUid must be read before initData decides whether to load; with no intent it stays
     * null.
     */
    private void readFriendUid() {
        if (getIntent() != null) {
            friendUid = getIntent().getStringExtra("fuid");
        }
    }

    /**
     * Fetches all six flags in one one_friend_visibility call, and the reply comes back to this
     * activity's onSuccess or onError.
     */
    private void loadVisibility() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("fuid", friendUid);
        netRequest.request(
                netRequest.buildParams("social", "one_friend_visibility",  NextApplication.currentUser.getToken(), params), this);

    }

	/**
	 * All six switches share the single checkListener built in initData; both reply paths call
	 * this, once per load reply.
	 */
	private void attachSwitchListeners() {
		dontShowMeSwitch.setOnCheckedChangeListener(checkListener);
		dontShowMeToFriendSwitch.setOnCheckedChangeListener(checkListener);
		dontShowTaSwitch.setOnCheckedChangeListener(checkListener);
		dontShowTaToFriendSwitch.setOnCheckedChangeListener(checkListener);
		dontLetSeeSwitch.setOnCheckedChangeListener(checkListener);
		dontLetFriendSeeSwitch.setOnCheckedChangeListener(checkListener);
	}
    /**
     * A failed load still attaches the listeners, so the switches stay editable from their layout
     * state. A transport error is only logged, while a server error message is shown as a toast.
     */
    @Override
    public void onError(VolleyError error, int errorno, String errormsg) {
        if (error != null) {
            error.printStackTrace();
        } else {
            showToast(errormsg);
        }
        attachSwitchListeners();
    }

    /**
     * Sets each switch whose key is present and non-empty, with "0" meaning checked, which is the
     * inverse of saveVisibility's mapping. For example, fsee "0" checks dontShowMeSwitch, "1"
     * unchecks it, and a missing key leaves it as it was.
     */
    @Override
    public void onSuccess(JSONObject json) {
        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            if (!TextUtils.isEmpty(data.optString("fsee"))) {
                String str = data.optString("fsee");
                dontShowMeSwitch.setChecked(TextUtils.equals("0", str));
            }
            if (!TextUtils.isEmpty(data.optString("rsee"))) {
                String str = data.optString("rsee");
                dontShowMeToFriendSwitch.setChecked(TextUtils.equals("0", str));
            }
            if (!TextUtils.isEmpty(data.optString("fview"))) {
                String str = data.optString("fview");
                dontShowTaSwitch.setChecked(TextUtils.equals("0", str));
            }
            if (!TextUtils.isEmpty(data.optString("rview"))) {
                String str = data.optString("rview");
                dontShowTaToFriendSwitch.setChecked(TextUtils.equals("0", str));
            }
            if (!TextUtils.isEmpty(data.optString("helookf"))) {
                String str = data.optString("helookf");
                dontLetSeeSwitch.setChecked(TextUtils.equals("0", str));
            }
            if (!TextUtils.isEmpty(data.optString("flookhe"))) {
                String str = data.optString("flookhe");
                dontLetFriendSeeSwitch.setChecked(TextUtils.equals("0", str));
            }
            attachSwitchListeners();
        }
    }
	@Override
	protected void initLayout() {
		setContentView(R.layout.information_set_layout);
		readFriendUid();
	}

	@Override
	protected void initViews() {
		this.titleLayout = (RelativeLayout) this.findViewById(R.id.infoTitle);
		this.dontShowMeSwitch = (SwitchButton) this.findViewById(R.id.dontTaVisible);
		this.dontShowMeToFriendSwitch = (SwitchButton) this.findViewById(R.id.dontTaVisibleMyFriend);
		this.dontShowTaSwitch = (SwitchButton) this.findViewById(R.id.dontVisibleTa);
		this.dontShowTaToFriendSwitch = (SwitchButton) this.findViewById(R.id.dontVisibleTaFriend);
		this.dontLetSeeSwitch = (SwitchButton) this.findViewById(R.id.dontLetSeeMF);
		this.dontLetFriendSeeSwitch = (SwitchButton) this.findViewById(R.id.dontLetMyFriendTaSee);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onRequestStart() {
	}

	@Override
	protected void initData() {
		this.setTitleText(this.getString(R.string.information_setting));
		// checkListener and netRequest are created here, before any reply can attach the listener
		// or a save can go through it.
		checkListener = new InformationPrivacyCheckListener(this);
		netRequest = NetRequest.getInstance();
		// Only an empty-string uid skips the load; a null one from a missing extra does not,
		// because TextUtils.equals does not treat null as equal to "".
		if (!TextUtils.equals("", friendUid)) {
		    loadVisibility();
		}
	}
}
