/*
 * Maps each privacy switch change in InformationSettingUI to a saveVisibility call, grouping the
 * six switch ids into types 0, 1 and 2. InformationPrivacyCallback uses the same type and id to
 * revert a switch.
 */
package com.lorbevex.nextapp.ui.setting;

import android.widget.CompoundButton;

import com.lorbevex.nextapp.R;

class InformationPrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
	InformationPrivacyCheckListener(InformationSettingUI ui) {
		this.ui = ui;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.dontTaVisible:
		case R.id.dontTaVisibleMyFriend:
			ui.saveVisibility(0, buttonView.getId());
			break;
		case R.id.dontVisibleTa:
		case R.id.dontVisibleTaFriend:
			ui.saveVisibility(1, buttonView.getId());
			break;
		case R.id.dontLetSeeMF:
		case R.id.dontLetMyFriendTaSee:
			ui.saveVisibility(2, buttonView.getId());
			break;
		// Buttons with any other id are ignored.
		default:
			break;
		}
	}
	
	final InformationSettingUI ui;
}
