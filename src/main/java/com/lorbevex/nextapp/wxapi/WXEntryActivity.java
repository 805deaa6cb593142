/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the incoming intent to the
 * IWXAPI from WXUtils, which then calls onReq or onResp on this activity. A request opens
 * MainFragmentUI in a new task; a response shows a toast for its result code and closes this
 * screen. The base activity's four init hooks are left empty.
 */
package com.lorbevex.nextapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import wxutils.WXUtils;

public class WXEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler {
	private WXUtils wxUtils = null;
	private IWXAPI wxApi = null;
	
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxUtils = WXUtils.getInstance(this);
		// wxApi must be set here, because onNewIntent uses it without a null check.
		wxApi = wxUtils.getWXAPI();
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Intent intent=new Intent(this, MainFragmentUI.class);
		// NEW_TASK lets MainFragmentUI start as its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		AppUtils.applyTransition(WXEntryActivity.this, true);
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		// Only OK, user cancel and auth denied have their own messages; every other code shows the
		// unknown message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// The activity finishes after every response, so it does not stay open.
		finish();
	}

}
