/*
 * Screen for editing the current user's signature. initData fills the field from the user's stored
 * text and attaches SignTextWatcher; the finish button calls saveSign, which shows a loading
 * dialog and sends an edit_userinfo request with uid, screen resolution and the text under
 * sightml. SignSaveCallback receives the response together with the sent text. A logged-in
 * currentUser is required throughout.
 */
package com.lorbevex.nextapp.ui.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignEditUI extends BaseFragmentActivity {
	private TextView rightButton = null;
	EditText signEdit = null;
	TextView textCountView;
	CharSequence signText;
	int selectionEnd;
	Dialog progressDialog;
	int selectionStart;

	private void saveSign() {
		// The dialog is created only on the first save; later saves reuse the field as it stands.
		if (progressDialog == null)
			progressDialog = LoadingDialogs.show(SignEditUI.this,
					null,
					null);
		String sign = signEdit.getText().toString();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", NextApplication.currentUser.getUid());
		map.put("resolution", AppUtils.getResolution(SignEditUI.this));
		map.put("sightml", sign);
		JSONObject paramsJson = apiClient.buildParams("user",
				"edit_userinfo", NextApplication.currentUser.getToken(), map);
		apiClient.request(paramsJson, new SignSaveCallback(SignEditUI.this, sign));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.sign_edit_layout);
	}

	@Override
	protected void initViews() {
		signEdit = (EditText) findViewById(R.id.sighEdit);
		textCountView = (TextView) findViewById(R.id.textCountTv);
		rightButton = (TextView) findViewById(R.id.app_btn_right);

	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.our_style));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.finish));
		signEdit.setText(NextApplication.currentUser.getSightml());
		// Attaching the watcher after setText keeps the pre-filled text from firing it.
		signEdit.addTextChangedListener(new SignTextWatcher(SignEditUI.this));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			saveSign();

			break;
		default:
			break;
		}
	}

}
