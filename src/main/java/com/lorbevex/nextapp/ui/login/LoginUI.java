/*
 * Phone-and-password login screen that also links to registration and password reset. A click on
 * the login button checks the input through LoginManager, shows a non-cancelable loading dialog
 * and starts the login with this activity as the LoginListener. Later, onError or onLoginResult
 * dismisses that dialog. A successful result rebuilds the current user from stored preferences,
 * initialises the app and opens MainFragmentUI. The phone number is saved to preferences on each
 * attempt and prefilled by initData.
 */
package com.lorbevex.nextapp.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.lorbevex.nextapp.ui.share.LoginListener;
import com.lorbevex.nextapp.ui.share.LoginManager;
import com.lorbevex.nextapp.ui.share.RegisterUtil;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo2;

import org.json.JSONObject;

public class LoginUI extends BaseFragmentActivity implements LoginListener {
	EditText accountInput;
	EditText passwordInput;
	TextView loginButton;
	private TextView registerButton;
	private TextView forgetButton;
	/**
	 * Holds at most one loading dialog; each path that ends a login attempt dismisses it and sets
	 * the field back to null.
	 */
	private Dialog progressDialog;

	@Override
	public void onError(VolleyError error, int status, String msg) {
		// A network error only prints its stack trace; the toast with msg appears only when no
		// VolleyError is given.
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this, msg);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onLoginResult(JSONObject response, boolean userInfoReply) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// For the userinfo reply, the raw response is stored under user_userinfo before the
		// user is loaded from prefs.
		if (userInfoReply) {
			PrefsHelper.putString(LoginUI.this, "userinfo", "user_userinfo",
					response.toString());
		}

		// currentUser must be set here, before its uid is written to preferences below and before
		// AppInitializer.init runs.
		NextApplication.currentUser = new UserInfo2().loadFromLocal(this);
		// The shared chat database instance is closed before AppInitializer.init runs for the user
		// just loaded.
		ChatDatabaseManager.getInstance().close();
		AppInitializer.init(this);
		PrefsHelper.putString(LoginUI.this, "userinfo", "userid",
				NextApplication.currentUser.getUid());
		// is_first_login is set to "yes" on every successful login through this screen.
		PrefsHelper.putString(LoginUI.this, "userinfo", "is_first_login", "yes");

		startActivity(new Intent(LoginUI.this, MainFragmentUI.class));
		AppUtils.applyTransition(this, true);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.login_layout);
	}

	@Override
	protected void initViews() {
		accountInput = (EditText) findViewById(R.id.login_account_et);
		passwordInput = (EditText) findViewById(R.id.login_pwd_et);
		loginButton = (TextView) findViewById(R.id.login_login_btn);
		registerButton = (TextView) findViewById(R.id.login_register_btn);
		forgetButton = (TextView) findViewById(R.id.login_login_forget);
		findViewById(R.id.app_back).setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		accountInput.addTextChangedListener(new LoginButtonWatcher(this));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	@Override
	protected void initData() {
		// The button starts disabled; setText then fills the account field with the phone saved by
		// the last attempt, which also notifies the account text watcher.
		loginButton.setEnabled(false);
		setTitleText(getString(R.string.login_btn));
		String number = PrefsHelper.getString(this, "userinfo", "phone");
		accountInput.setText(number);
	}

	@Override
	public void onLoginStart() {

	}

	@Override
	public void onBackPressed() {
		// Back ends the whole app process with killProcess instead of only finishing this screen.
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_login_btn:// 点击登陆
			String phoneStr = accountInput.getText().toString();
			String passwordStr = passwordInput.getText().toString();

			if (LoginManager.getInstance().isValidCredentials(phoneStr,
					passwordStr)) {
				// A dialog left from an earlier attempt is dismissed first, so only one is ever
				// shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				progressDialog = LoadingDialogs.show(this, null, "正在登录...");
				progressDialog.setCancelable(false);
				// The phone is saved before the request, so it is prefilled next time even when
				// this login fails.
				PrefsHelper.putString(LoginUI.this, "userinfo", "phone",
						phoneStr);
				// The LoginManager singleton is given this activity before login starts, and this
				// screen is also passed as the listener that receives onError or onLoginResult.
				LoginManager.getInstance().setActivity(this);
				LoginManager.getInstance().login(phoneStr, passwordStr, true,
						this);
			} else {
				ToastHelper.show(this, getString(R.string.login_check));
			}
			break;
		case R.id.login_register_btn:// 点击注册
			startActivity(new Intent(this, RegPhoneUI.class));
			AppUtils.applyTransition(this, false);
			break;
		case R.id.login_login_forget:// 点击忘记密码
			// Password reset reuses RegPhoneUI; only the isForget extra tells it apart from
			// registration.
			Intent intent = new Intent(this, RegPhoneUI.class);
			intent.putExtra("isForget", true);
			startActivity(intent);
			AppUtils.applyTransition(this, false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying this screen calls logout on the LoginManager singleton.
		LoginManager.getInstance().logout();
		Logger.debug("KKK", "loginui destroy ");
	}

	@Override
	protected void onResume() {
		// The RegisterUtil singleton is released each time this screen comes back to the
		// foreground, before the base class resumes.
		RegisterUtil.getInstance().release();
		super.onResume();
	}

}
