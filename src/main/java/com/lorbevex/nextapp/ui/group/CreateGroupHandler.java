/*
 * Handles, on the create screen's thread, the Message sent by CreateGroupCallback. It first clears
 * any loading dialog. A null message or what 0 shows a failure toast. For what 1 it reads the
 * reply JSON and toasts its msg. When errcode is "0" and data is present, it broadcasts an
 * ActivitySummary built from the reply and the screen's fields, then opens the detail screen for
 * the new tid.
 */
package com.lorbevex.nextapp.ui.group;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lorbevex.nextapp.model.ActivitySummary;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

import java.util.Calendar;

import org.json.JSONObject;

class CreateGroupHandler extends Handler{
	final CreateGroupActivityUI createGroupUI;
	
	CreateGroupHandler(CreateGroupActivityUI createGroupUI){
		this.createGroupUI = createGroupUI;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is dismissed and nulled before any branch, so every outcome, failure
		// included, ends the loading state.
		if (createGroupUI.loadingDialog != null) {
			createGroupUI.loadingDialog.dismiss();
			createGroupUI.loadingDialog = null;
		}
		if(msg == null){
			createGroupUI.showToast("创建失败");
		}else{
			switch (msg.what) {
			case 0:
				createGroupUI.showToast("创建失败");
				break;
			case 1:
				Logger.debug("KKK", "创建成功了");
				JSONObject msgJson = (JSONObject)msg.obj;
				// Errcode 1330120 only shows the server message; data is not read.
				if(msgJson != null && TextUtils.equals("1330120", msgJson.optString("errcode"))){
					createGroupUI.showToast(msgJson.optString("msg"));
				}else{
					createGroupUI.showToast(msgJson.optString("msg"));
					JSONObject data = msgJson.optJSONObject("data");
					// Without a data object nothing more happens, even when errcode is "0".
					if(data == null){
						break;
					}
					String tid = data.optString("tid");
					String pic = data.optString("pic");
					String thumb = data.optString("thumb");
					String errcode = msgJson.optString("errcode");

					if(TextUtils.equals("0", errcode)){
						Intent intent = new Intent("create_group_activity_action");
						ActivitySummary groupVo = new ActivitySummary();
						groupVo.setPic(pic);
						groupVo.setThumb(thumb);
						groupVo.setTid(tid);
						groupVo.setPlace(createGroupUI.address);
						groupVo.setMessage(createGroupUI.inviteEdit.getText().toString());
						long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
						Logger.debug("KKK", "CreateGroupActivity endtime = " + currentTimeMillis);
						// End time is the current time in whole seconds as a string; for example,
						// 1700000000123 ms becomes "1700000000".
						groupVo.setEndTime(currentTimeMillis/1000 + "");
						// The join count is the number of guests selected on the create screen, as
						// a string.
						groupVo.setJoinNum(createGroupUI.selectedGuests.size() + "");
						intent.putExtra("groupVo", groupVo);
						// This is a local broadcast under create_group_activity_action, so only
						// receivers registered with LocalBroadcastManager in this process get the
						// summary.
						LocalBroadcastManager.getInstance(createGroupUI).sendBroadcast(intent);
						
						Intent startIntent = new Intent(createGroupUI, GroupActivityDetailUI.class);
						startIntent.putExtra("tid", msgJson.optJSONObject("data").optString("tid"));
						createGroupUI.startActivity(startIntent);
						AppUtils.applyTransition(createGroupUI, true);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
