/*
 * Screen with a free-text box whose finish button acts on the extras it was opened with. A buid
 * sends an add_black_list request and a dynamic id plus type sends a report; a uid or gid instead
 * returns the typed text to the caller as an activity result, with no server call. The text
 * watcher and both request callbacks are given this activity to work on.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddInBlackOtherUI extends BaseFragmentActivity {

    TextView rightButton = null;
    EditText contentInput = null;
    CharSequence pendingText;
    TextView wordCount = null;
    int selectionStart;
    int selectionEnd;
    private LinearLayout rootLayout = null;

    /**
     * Stays empty unless the opener passed a buid; a non-empty value takes priority over every
     * other mode in onClick.
     */
    String targetBuid = "";
    private String reportType = "";
    private String dynamicId = "";
    private String userId = null;
    private String groupId = null;

    /**
     * Posts the friend add_black_list call with the typed text as content; the response goes to
     * AddBlackCallback.
     */
    private void addToBlackList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("buid", targetBuid);
        params.put("type", "5");
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("resolution", AppUtils.getResolution(this));
        params.put("content", contentInput.getText().toString());

        JSONObject json = apiClient.buildParams("friend", "add_black_list",
                NextApplication.currentUser.getToken(), params);

        apiClient.request(json, new AddBlackCallback(this));

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.add_inblack_layout);
        // Missing extras come back as null, which the TextUtils.isEmpty checks in onClick treat
        // the same as empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            targetBuid = getIntent().getExtras().getString("buid");
            reportType = getIntent().getExtras().getString("type");
            dynamicId = getIntent().getExtras().getString("doid");
            userId = getIntent().getExtras().getString("uid");
            groupId = getIntent().getExtras().getString("gid");
        }
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.layout);
        rightButton = (TextView) findViewById(R.id.app_btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.finish));
        contentInput = (EditText) findViewById(R.id.editText1);
        wordCount = (TextView) findViewById(R.id.wordCount);
    }

    @Override
    protected void initListeners() {
        rightButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        contentInput.addTextChangedListener(new InputLimitWatcher(this));
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.other));
    }

    /**
     * Sends the dynamic report call with the typed text under message rather than content; onClick
     * only calls it when both reportType and dynamicId are set.
     */
    public void reportDynamic() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", reportType);
        params.put("doid", dynamicId);
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("resolution", AppUtils.getResolution(this));
        params.put("message", contentInput.getText().toString());

        JSONObject json = apiClient.buildParams("dynamic", "report",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new AddBlackCallback2(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.app_btn_right:
                AppUtils.hideKeyboard(this);
                // The checks run in this order, so an intent with both buid and doid only
                // blacklists; if none of the four extras is set the button only hides the
                // keyboard.
                if (!TextUtils.isEmpty(targetBuid)) {
                    addToBlackList();
                } else if (!TextUtils.isEmpty(dynamicId) && !TextUtils.isEmpty(reportType)) {
                    reportDynamic();
                } else if (!TextUtils.isEmpty(userId)) {
                    // The uid mode returns the text under content together with the uid; the gid
                    // mode below returns only the text, under message.
                    Intent intent = new Intent();
                    intent.putExtra("content", contentInput.getText().toString());
                    intent.putExtra("uid", userId);
                    setResult(RESULT_OK, intent);
                    AppUtils.applyTransition(this, true);
                } else if (!TextUtils.isEmpty(groupId)) {
                    Intent intent = new Intent();
                    intent.putExtra("message", contentInput.getText().toString());
                    setResult(RESULT_OK, intent);
                    AppUtils.applyTransition(this, true);
                }
                break;
            // Tapping the background layout only dismisses the keyboard.
            case R.id.layout:
                AppUtils.hideKeyboard(this);
                break;
        }
    }

}
