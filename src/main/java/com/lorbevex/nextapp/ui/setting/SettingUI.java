/*
 * Settings screen whose rows open other screens with a forward transition, and which also clears
 * the cache and logs the user out. Clearing the cache shows a loading dialog and starts
 * ClearCacheRunnable on a new thread. Logging out asks for confirmation first; LogoutCallback runs
 * on OK, and this activity, as the ResponseCallback, shows a progress dialog at request start and
 * calls logout() on both success and error. A single progressDialog field is shared by both flows.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.quickmark.QuickMarkShowUI;
import com.lorbevex.nextapp.ui.socialcircle.PrivacyUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import org.json.JSONObject;

public class SettingUI extends BaseFragmentActivity implements View.OnClickListener,ResponseCallback{
	/**
	 * Only one loading dialog is tracked; each place that shows a new one first dismisses and
	 * clears the old one so none is left on screen.
	 */
	Dialog progressDialog;
	Handler handler=new ClearCacheHandler(SettingUI.this);
	@Override
	protected void initLayout() {
		setContentView(R.layout.settingui_layout);
	}

	@Override
	protected void initViews() {
	}

	private void loadSettings() {
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.my_mark).setOnClickListener(this);
		findViewById(R.id.account_bind).setOnClickListener(this);
		findViewById(R.id.quicl_mark).setOnClickListener(this);
		findViewById(R.id.back_list_item).setOnClickListener(this);
		findViewById(R.id.feedback_rel).setOnClickListener(this);
		findViewById(R.id.about_us).setOnClickListener(this);
		findViewById(R.id.account_login_exit).setOnClickListener(this);
		findViewById(R.id.privacy_item).setOnClickListener(this);
		findViewById(R.id.messageNotify).setOnClickListener(this);
		findViewById(R.id.clearCache).setOnClickListener(this);
	}
	@Override
	public void onRequestStart() {
		// Dismissing any earlier dialog first keeps the field from losing track of one still
		// showing, such as a cache-clear dialog.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog=null;
		}
		progressDialog=LoadingDialogs.show(SettingUI.this,null,getString(R.string.logouting));
		progressDialog.setCancelable(false);
	}
	@Override
	protected void initData() {
		setTitleText(getString(R.string.group_discussion_setting));
		loadSettings();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.back_list_item:
			startActivity(new Intent(SettingUI.this,BlackListUI.class));
			AppUtils.applyTransition(SettingUI.this, false);
			break;
		case R.id.my_mark:
			startActivity(new Intent(SettingUI.this,MarkUI.class));
			AppUtils.applyTransition(SettingUI.this, false);
			break;
		case R.id.privacy_item:
			startActivity(new Intent(SettingUI.this,PrivacyUI.class));
			AppUtils.applyTransition(SettingUI.this, false);
			break;
		case R.id.account_bind:
			startActivity(new Intent(SettingUI.this,AccountBindUI.class));
			AppUtils.applyTransition(SettingUI.this, false);
			break;
		case R.id.messageNotify:
			startActivity(new Intent(SettingUI.this,MessageNotifyUI.class));
			AppUtils.applyTransition(SettingUI.this, false);
			break;
		case R.id.quicl_mark:
			// Only a logged-in user has a quick mark to show; without one the tap does nothing.
			// isgroup false marks the target as a user rather than a group.
			if(NextApplication.currentUser!=null){
				Intent intent=new Intent(new Intent(SettingUI.this, QuickMarkShowUI.class));
				intent.putExtra("id", NextApplication.currentUser.getUid());
				intent.putExtra("nickname", NextApplication.currentUser.getNickname());
				intent.putExtra("avatarurl", NextApplication.currentUser.getAvatar());
				intent.putExtra("isgroup", false);
				startActivity(intent);
				AppUtils.applyTransition(this, false);
			}
			break;
		case R.id.clearCache:
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog=null;
			}
			// The dialog can't be cancelled, so it stays up while the cache is cleared off the UI
			// thread.
			progressDialog=LoadingDialogs.show(SettingUI.this,null,null);
			progressDialog.setCancelable(false);
			new Thread(new ClearCacheRunnable(SettingUI.this)).start();
			break;
		case R.id.feedback_rel:
			startActivity(new Intent(SettingUI.this,FeedbackUI.class));
			AppUtils.applyTransition(SettingUI.this, false);
			break;
		case R.id.about_us:
			startActivity(new Intent(SettingUI.this,AboutUsUI.class));
			AppUtils.applyTransition(SettingUI.this, false);
			break;
		case R.id.account_login_exit:
			// The confirmation dialog is shown only when someone is logged in; its OK button
			// starts the logout through LogoutCallback.
			if(NextApplication.currentUser!=null){
				MyViewDialogFragment dialogFragment=new MyViewDialogFragment();
				dialogFragment.setTexts(
						getString(R.string.logout_warn),
						getString(R.string.are_you_sure_to_logout)
						);
				dialogFragment.setOkListener(new LogoutCallback(SettingUI.this));
				dialogFragment.show(getSupportFragmentManager(), "mdf");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onError(com.android.volley.VolleyError error, int errorStatus,
			String message) {
		// A network error is only printed; other failures show the server message. Either way the
		// dialog closes and the user is logged out locally.
		if(error!=null)
			error.printStackTrace();
		else
			ToastHelper.show(SettingUI.this, message);
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog=null;
		}
		logout();
	}
	@Override
	public void onSuccess(JSONObject response) {
		// Success and error both end in logout(), so the user is logged out whatever the server
		// answers.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog=null;
		}
		logout();
	}
	
}
