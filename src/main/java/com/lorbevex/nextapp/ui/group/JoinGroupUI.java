/*
 * Lets the user write a verification message and send a request to join the group named by the gid
 * extra. A text watcher gets this activity to follow the typed content. The send button shows a
 * non-cancelable progress dialog, builds a group group_apply request from the message and hands
 * the response to JoinGroupCallback.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JoinGroupUI extends BaseFragmentActivity {
    private TextView sendButton = null;
    EditText contentEdit = null;
    TextView wordCountView = null;
    int maxLength;
    int currentLength;
    Dialog progressDialog;
    CharSequence wordText;
    private LinearLayout rootLayout = null;
    private int groupId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.add_inblack_layout);
        // gid stays 0 when the activity is started without extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            groupId = getIntent().getIntExtra("gid", 0);
        }
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) this.findViewById(R.id.layout);
        sendButton = (TextView) findViewById(R.id.app_btn_right);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(getString(R.string.send));
        contentEdit = (EditText) findViewById(R.id.editText1);
        wordCountView = (TextView) findViewById(R.id.wordCount);
    }

    @Override
    protected void initListeners() {
        sendButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        contentEdit.addTextChangedListener(new JoinGroupTextWatcher(this));
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.verify));
        // The counter starts at 0 of 50; JoinGroupTextWatcher receives this activity to update it
        // as text changes.
        wordCountView.setText("0/50");
        contentEdit.setHint(getString(R.string.verify_conent));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // A tap on the root layout hides the keyboard.
            case R.id.layout:
                AppUtils.hideKeyboard(this);
                break;
            case R.id.app_btn_right:
                sendJoinRequest();
                break;
        }
    }

    private void sendJoinRequest() {
        // A dialog left from an earlier tap is dismissed first, so only one is shown at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = LoadingDialogs.show(this, null, null);
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId + "");
        // The message is sent as typed, untrimmed, and may be empty.
        params.put("content", contentEdit.getText().toString());
        params.put("uid", NextApplication.currentUser.getUid());
        JSONObject postForm = NetRequest.getInstance().buildParams("group",
                "group_apply", NextApplication.currentUser.getToken(), params);
        NetRequest.getInstance().request(postForm, new JoinGroupCallback(this));
    }
}
