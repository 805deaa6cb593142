/*
 * Collects free-text feedback and posts it to the server's system/feedback action with the current
 * user's uid and token. The view setup finds the input and the title bar's right button, shows
 * that button with the submit label and attaches FeedbackClickListener to it. submitFeedback
 * relies on the apiClient that initData assigns.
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
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackUI extends BaseFragmentActivity {

	private EditText contentInput;
	
	private TextView rightButton;
	
	Dialog loadingDialog;

	final void submitFeedback() {
		// An empty input only shows a tip; no dialog is shown and no request is made.
		if (contentInput.length() <= 0) {
			showToast(getString(R.string.feedback_tip));
		} else {
			// A dialog left over from an earlier submit is closed first, so two never stack.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = LoadingDialogs.show(FeedbackUI.this, null, "正在提交...");
			// Not cancelable, so Back cannot close it while the request is pending.
			loadingDialog.setCancelable(false);

			Map<String, String> param = new HashMap<String, String>();
			param.put("uid", NextApplication.currentUser.getUid() + "");
			param.put("content", contentInput.getText().toString());

			JSONObject params = apiClient.buildParams("system", "feedback", NextApplication.currentUser.getToken(), param);
			apiClient.request(params, new FeedbackSubmitCallback(FeedbackUI.this));
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.feedback_layout);
	}

	@Override
	protected void initViews() {
		contentInput = (EditText) findViewById(R.id.feedback_content);
		rightButton = (TextView) findViewById(R.id.app_btn_right);
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(new FeedbackClickListener(this));
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.title_feedback));
		rightButton.setText(getString(R.string.submit));
		rightButton.setVisibility(View.VISIBLE);
		// Assigned here rather than in the view setup; submitFeedback needs it to build and send
		// the request.
		apiClient = NetRequest.getInstance();
	}

}
