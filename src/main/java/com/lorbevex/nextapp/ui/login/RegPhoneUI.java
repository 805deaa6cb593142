/*
 * Collects a phone number, an SMS code and a password for registration or for a password reset. A
 * get-code click sends the number to RegisterUtil with an empty code. Success comes back to
 * onSuccess, which starts the countdown that onTick shows. The next click verifies the code with
 * RegInfoJumpCallback for registration, or with RegPhoneRetryCallback for a reset, which calls
 * resetPassword. The country comes from CountryCodeUI under request code 900, and SmsCodeReceiver
 * fills codeEditText between initData and onDestroy.
 */
package com.lorbevex.nextapp.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.CountryCode;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.setting.WebViewUI;
import com.lorbevex.nextapp.ui.share.CountdownListener;
import com.lorbevex.nextapp.ui.share.RegisterUtil;
import com.lorbevex.nextapp.ui.share.SuccessListener;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Phone step for both registration and password reset, chosen by isForget. It is the listener for
 * the get-code request (onSuccess) and for the resend countdown (onTick).
 */
public class RegPhoneUI extends BaseFragmentActivity implements SuccessListener, CountdownListener {
    /**
     * Package-private so that RegInfoJumpCallback can read it. It is set to +86 in initData and
     * replaced in onActivityResult.
     */
    CountryCode country;
    /**
     * Package-private so that SmsCodeReceiver can write the received code into it.
     */
    EditText codeEditText = null;
    private RegisterUtil smsManager;
    private TextView getCodeText = null;
    private EditText passwordEditText = null;
    private ImageView showPassIcon = null;
    private TextView nextButton = null;
    private EditText phoneEditText = null;
    private TextView dealText = null;
    private TextView countryCodeText = null;
    boolean showPassword = false;
    /**
     * The SMS broadcast filter. initData raises its priority before the receiver is registered.
     */
    private IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    private SmsCodeReceiver smsReceiver = new SmsCodeReceiver(this);
    private RelativeLayout titleBar = null;
    /**
     * Owned by RegPhoneResponseListener, which creates it on request start and dismisses it and
     * sets it to null on error or success.
     */
    Dialog loadingDialog;

    /**
     * Stays false unless the launching intent carries "isForget". Decides the title, the button
     * text, the visible footer and which callback the next click uses.
     */
    private boolean isForget = false;

    /**
     * The server gets the raw text of the phone field, without the "+code " prefix that the code
     * requests add.
     */
    void resetPassword(String newPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("phonenumber", phoneEditText.getText().toString());
        map.put("password", newPassword);
        JSONObject params = NetRequest.getInstance().buildParams(
                "user", "forget",
                "", map);
        // A new RegPhoneResponseListener is used for each request. It shows the loading dialog and
        // handles the reply.
        NetRequest.getInstance().request(params, new RegPhoneResponseListener(this));
    }

    private void readExtras() {
        // With no intent or no extras, isForget keeps its default of false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isForget = getIntent().getExtras().getBoolean("isForget", false);
        }
    }

    @Override
    public void onTick(int millisUntilFinished) {
        // Values from 0 upward show the remaining count. A negative value ends the countdown.
        if (millisUntilFinished > -1) {
            getCodeText.setText(getString(R.string.again_get_with_time,
                    millisUntilFinished));
        } else {
            // The label is restored and the button re-enabled, so the user can ask for another
            // code.
            getCodeText.setText(getString(R.string.again_get));
            getCodeText.setEnabled(true);
            smsManager.cancelTimer();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.reg_phone_layout);
        // Reads isForget, which initData and onClick use.
        readExtras();
    }

    @Override
    protected void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        phoneEditText = (EditText) findViewById(R.id.reg_phone_number);
        codeEditText = (EditText) findViewById(R.id.verificationCode);
        passwordEditText = (EditText) findViewById(R.id.password);
        showPassIcon = (ImageView) findViewById(R.id.isShowPass);
        nextButton = (TextView) findViewById(R.id.reg_next);
        getCodeText = (TextView) findViewById(R.id.getVerificaCode);
        dealText = (TextView) findViewById(R.id.registerDeal);
        countryCodeText = (TextView) findViewById(R.id.countryCode);
    }

    @Override
    protected void initListeners() {
        // All five views send their clicks to this activity's onClick, which calls super.onClick
        // before switching on the view id.
        nextButton.setOnClickListener(RegPhoneUI.this);
        dealText.setOnClickListener(RegPhoneUI.this);
        countryCodeText.setOnClickListener(RegPhoneUI.this);
        getCodeText.setOnClickListener(RegPhoneUI.this);
        showPassIcon.setOnClickListener(RegPhoneUI.this);
    }

    @Override
    protected void initData() {
        setTitleText(isForget ? getString(R.string.login_forgot_title)
                : getString(R.string.reg_title));
        if (isForget)
            nextButton.setText(getString(R.string.finish));
        // Integer.MAX_VALUE gives this filter the highest priority among receivers of the same
        // broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);
        // The SMS broadcast comes from outside the app, so the receiver is registered as exported.
        // onDestroy unregisters it.
        registerReceiver(smsReceiver, smsFilter, RECEIVER_EXPORTED);

        smsManager = RegisterUtil.getInstance();
        smsManager.attach(this, null);
        // The default country is code "86". Picking another country in CountryCodeUI replaces it.
        country = new CountryCode();
        country.setCode("86");
        country.setName("中国");

        // Registration shows the user-agreement row. Reset mode hides it and shows the
        // forgot-password text.
        if (!isForget) {
            findViewById(R.id.userDealLinear).setVisibility(View.VISIBLE);
            findViewById(R.id.forgetPassTv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.userDealLinear).setVisibility(View.GONE);
            findViewById(R.id.forgetPassTv).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess() {
        // Runs when the get-code request succeeds. The button is disabled and shows 59 until the
        // first onTick arrives.
        getCodeText.setEnabled(false);
        getCodeText.setText(getString(R.string.again_get_with_time, 59));
        smsManager.startCountdown(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. Any result for request 900 that carries a "countrycode"
        // extra updates the country and its label.
        if (requestCode == 900 && data != null) {
            if (data.getSerializableExtra("countrycode") != null) {
                country = (CountryCode) data
                        .getSerializableExtra("countrycode");
                countryCodeText.setText("+" + country.getCode());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reg_next:
                // The checks run in order: phone non-empty, then code non-empty, then password
                // non-empty, and then validatePassword. The first failure shows its toast, and
                // nothing is sent.
                String phone = phoneEditText.getText().toString();
                String code = codeEditText.getText().toString();
                String pwd = passwordEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号...O_o....");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空...O_o....");
                } else if (!TextUtils.isEmpty(pwd)) {
                    // This screen has a single password field, so pwd is passed as both arguments.
                    if (smsManager.validatePassword(pwd, pwd)) {
                        if (!isForget) {
                            if (!TextUtils.isEmpty(code)) {
                                // Registration path: the number is sent as "+86 12345" style text
                                // together with the typed code. On success, RegInfoJumpCallback
                                // opens RegInfoUI.
                                smsManager.sendSecurityCode(
                                        "+" + country.getCode() + " " + phone,
                                        code, isForget ? 1 : 0,
                                        new RegInfoJumpCallback(this, phone, pwd));
                                // The countdown is stopped and the get-code button re-enabled
                                // right after the send, without waiting for the reply.
                                getCodeText.setText(getString(R.string.again_get));
                                getCodeText.setEnabled(true);
                                smsManager.cancelTimer();
                            } else {
                                showToast(getString(R.string.reg_code_error));
                            }
                        } else {
                            // Reset path: once the code is accepted, RegPhoneRetryCallback calls
                            // resetPassword with the password typed now.
                            smsManager.sendSecurityCode(
                                    "+" + country.getCode() + " " + phone,
                                    code, isForget ? 1 : 0, new RegPhoneRetryCallback(this, pwd));
                            getCodeText.setText(getString(R.string.again_get));
                            getCodeText.setEnabled(true);
                            smsManager.cancelTimer();
                        }
                    }
                } else {
                    showToast("密码不能为空...O_o....");
                }
                break;
            case R.id.countryCode:
                // The current country goes to the picker, and request code 900 links the reply
                // back to onActivityResult.
                Intent intent = new Intent(this, CountryCodeUI.class);
                intent.putExtra("countrycode", country);
                startActivityForResult(intent, 900);
                AppUtils.applyTransition(this, false);
                break;
            case R.id.getVerificaCode:
                String phoneNum = phoneEditText.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    showToast("请输入手机号...O_o....");
                } else {
                    // An empty code asks for a new SMS code. This activity is the listener, so
                    // success starts the countdown in onSuccess.
                    smsManager.sendSecurityCode(
                            "+" + country.getCode() + " " + phoneNum,
                            "", isForget ? 1 : 0, this);
                }
                break;
            case R.id.isShowPass:
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again. The eye icon follows the same
                // state.
                showPassword = !showPassword;
                if (showPassword) {
                    passwordEditText
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    showPassIcon.setImageResource(R.drawable.enable_eye);
                } else {
                    passwordEditText
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    showPassIcon.setImageResource(R.drawable.unable_eye);
                }
                break;
            case R.id.registerDeal:
                // Opens the user agreement in WebViewUI with the settings title and the right-hand
                // button hidden.
                Intent dealIntent = new Intent(RegPhoneUI.this, WebViewUI.class);
                dealIntent.putExtra("loadUrl", "http://open.appsite.example/document/agreement.html");
                dealIntent.putExtra("title", getString(R.string.setting_user_deal));
                dealIntent.putExtra("isHiddenRightBtn", true);
                startActivity(dealIntent);
                AppUtils.applyTransition(RegPhoneUI.this, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no more onTick calls reach this activity once it is destroyed.
        smsManager.cancelTimer();
        // Pairs with registerReceiver in initData. A receiver left registered would be reported as
        // leaked.
        unregisterReceiver(smsReceiver);
    }
}
