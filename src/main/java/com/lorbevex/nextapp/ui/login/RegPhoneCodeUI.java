/*
 * Verification-code step of registration. onSuccess cancels the controller's timer, then opens
 * RegPwdUI with a transition. The resend button asks the controller to send a new code, passing 1
 * when resendFlag is true and 0 otherwise, along with a RegPhoneCodeCallback for the reply.
 */
package com.lorbevex.nextapp.ui.login;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.RegisterUtil;
import com.lorbevex.nextapp.ui.share.SuccessListener;
import com.lorbevex.nextapp.util.AppUtils;

public class RegPhoneCodeUI extends BaseFragmentActivity implements SuccessListener {

	private RegisterUtil regController;
	private boolean resendFlag = false;
	
	@Override
	protected void initLayout() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onSuccess() {
		this.regController.cancelTimer();
		startActivity(new Intent(this, RegPwdUI.class));
		AppUtils.applyTransition(this, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.reg_resend_code:// 点击重发
			// Empty strings are passed as the first two arguments to sendSecurityCode.
			regController.sendSecurityCode("", "", resendFlag?1:0,
					new RegPhoneCodeCallback(this));
			break;
		}
	}
}
