/*
 * Handles the reply to saving the profile edited in MySelfDetailEditUI. When errcode is 0, it
 * copies the values from the edit views into NextApplication.currentUser, takes constellation and
 * profileprogress from the response, then sets RESULT_OK and applies the exit transition. The
 * loading dialog is dismissed on both success and failure, and the success path always toasts the
 * server msg.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

class MySelfDetailSaveCallback implements ResponseCallback {
	MySelfDetailSaveCallback(MySelfDetailEditUI ui) {
		this.ui = ui;
	}

	@Override
	public void onError(VolleyError error, int errorCode, String errorReason) {
		if (error != null) {
			error.printStackTrace();
		} else {
			ui.showToast(errorReason);
		}
		// The dialog is dismissed for both transport and server errors.
		if (ui.loadingDialog != null) {
			ui.loadingDialog.dismiss();
			ui.loadingDialog = null;
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (ui.loadingDialog != null) {
			ui.loadingDialog.dismiss();
		}
		ui.showToast(json.optString("msg"));
		// Only an errcode of 0 applies the changes; otherwise the screen stays open after the
		// toast.
		if (null != json && 0 == json.optInt("errcode")) {
			String constellation = "";
			// An empty constellation in the response keeps the user's current value for
			// updateDetailInfo.
			if (TextUtils.isEmpty(json.optString("constellation"))) {
				constellation = NextApplication.currentUser.getConstellation();
			} else {
				constellation = json.optString("constellation");
			}
			// Profile values are read back from the edit views, not from the response. Without a
			// birthday (birthdayMillis 0) the birth fields are left as they were.
			String birthDate = ui.birthdayMillis > 0 ? AppUtils.formatDate(ui.birthdayMillis) : "";
			// The setters that follow store the same view values again on currentUser, field by
			// field.
			NextApplication.currentUser.updateDetailInfo(constellation, ui.affectiveStatusView.getText().toString(), ui.bloodTypeView.getText().toString(),
					ui.jobEdit.getText().toString(), ui.schoolEdit.getText().toString(), ui.hometownView.getText().toString(), ui.companyEdit.getText().toString(),
					birthDate, json.optString("profileprogress"), ui);
			NextApplication.currentUser.setNickname(ui.nickEdit.getText().toString());
			// This uses the same check as birthDate, so the split never runs on the empty string.
			if (ui.birthdayMillis > 0) {
				// The formatted birthday is split on '-' into year, month and day.
				String[] birthDay = birthDate.split("-");
				NextApplication.currentUser.setBirthYear(birthDay[0]);
				NextApplication.currentUser.setBirthMonth(birthDay[1]);
				NextApplication.currentUser.setBirthday(birthDay[2]);
			}
			NextApplication.currentUser.setAffectiveStatus(ui.affectiveStatusView.getText().toString());
			NextApplication.currentUser.setBloodType(ui.bloodTypeView.getText().toString());
			NextApplication.currentUser.setOccupation(ui.jobEdit.getText().toString());
			NextApplication.currentUser.setGraduateSchool(ui.schoolEdit.getText().toString());
			NextApplication.currentUser.setBirthCity(ui.hometownView.getText().toString());
			NextApplication.currentUser.setCompany(ui.companyEdit.getText().toString());
			NextApplication.currentUser.setProfileProgress(json.optString("profileprogress"));
			if (!TextUtils.isEmpty(json.optString("constellation"))) {
				NextApplication.currentUser.setConstellation(json.optString("constellation"));
			}
			// Set from the formatted birthday, matching the value passed to updateDetailInfo.
			NextApplication.currentUser.setBirthDate(birthDate);
			// RESULT_OK tells the activity that started this screen that the profile was saved.
			ui.setResult(Activity.RESULT_OK);
			AppUtils.applyTransition(ui, true);
		}
	}

	final MySelfDetailEditUI ui;
}
