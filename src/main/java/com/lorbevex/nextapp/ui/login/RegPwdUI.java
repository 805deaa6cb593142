/*
 * Password step that takes a new password twice. The next click checks both with
 * RegisterUtil.validatePassword. In reset mode it posts a user/forget request for phoneNumber and
 * is itself the ResponseCallback, so onRequestStart shows a locked loading dialog and onError or
 * onSuccess removes it. In registration mode it opens RegInfoUI.
 */
package com.lorbevex.nextapp.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.RegisterUtil;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.evnolor.custom.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegPwdUI extends BaseFragmentActivity implements ResponseCallback {
    private ClearEditText newPasswordEdit = null;
    private ClearEditText repeatPasswordEdit = null;
    private TextView nextButton = null;
    private Dialog loadingDialog;
    private RegisterUtil smsManager;

    private boolean isForget = false;
    /**
     * Bundle.getString returns null when the "phoneNumber" extra is missing but other extras are
     * present.
     */
    private String phoneNumber = "";

    /**
     * Uses the phoneNumber passed in the extras, not text from a field on this screen.
     */
    private void resetPassword(String newPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("phonenumber", phoneNumber);
        map.put("password", newPassword);
        JSONObject params = NetRequest.getInstance().buildParams(
                "user", "forget",
                "", map);
        NetRequest.getInstance().request(params, RegPwdUI.this);
    }

    private void readExtras() {
        // With no intent or no extras, the defaults of false and "" stay in place.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isForget = getIntent().getExtras().getBoolean("isForget", false);
            phoneNumber = getIntent().getExtras().getString("phoneNumber");
        }
    }

    @Override
    public void onError(VolleyError error, int status, String msg) {
        // A Volley error shows the generic error string. Otherwise the message passed in is shown.
        if (error != null) {
            error.printStackTrace();
            ToastHelper.show(RegPwdUI.this, getString(R.string.error));
        } else {
            ToastHelper.show(RegPwdUI.this, msg);
        }
        // The dialog is set to null after dismissing, so later callbacks skip it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // optString gives an empty string when the response has no "msg".
        showToast(response.optString("msg"));
        Intent intent = new Intent(RegPwdUI.this, LoginUI.class);
        // CLEAR_TOP removes the activities above an existing LoginUI, so this step and the ones
        // before it leave the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AppUtils.applyTransition(RegPwdUI.this, true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.reg_pwd_layout);
        readExtras();
    }

    @Override
    protected void initViews() {
        newPasswordEdit = (ClearEditText) findViewById(R.id.reg_pwd);
        repeatPasswordEdit = (ClearEditText) findViewById(R.id.reg_pwd_repeat);
        nextButton = (TextView) findViewById(R.id.reg_next);
    }

    @Override
    protected void initListeners() {
        nextButton.setOnClickListener(RegPwdUI.this);
    }

    @Override
    public void onRequestStart() {
        // A dialog left from an earlier request is closed before the new one is shown, so at most
        // one is held.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialogs.show(RegPwdUI.this, null,
                "正在重置密码...");
        // Not cancellable, so the dialog stays until the request ends in onError or onSuccess.
        loadingDialog.setCancelable(false);
    }

    @Override
    protected void initData() {
        smsManager = RegisterUtil.getInstance();
        smsManager.attach(this, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reg_next:
                // Both entries are trimmed before checking. For example, " abc " becomes "abc".
                String pwd = newPasswordEdit.getText().toString().trim();
                String repeatPwd = repeatPasswordEdit.getText().toString()
                        .trim();
                if (smsManager.validatePassword(pwd, repeatPwd)) {
                    if (isForget) {
                        resetPassword(pwd);
                    } else {
                        // Registration mode starts RegInfoUI with no extras attached.
                        Intent intent = new Intent(this, RegInfoUI.class);
                        startActivity(intent);
                        AppUtils.applyTransition(RegPwdUI.this, true);
                    }
                }
                break;
            default:
                break;
        }
    }
}
