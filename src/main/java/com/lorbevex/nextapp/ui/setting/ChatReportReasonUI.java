package com.lorbevex.nextapp.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.message.ChatHistoryUI;
import com.lorbevex.nextapp.ui.nearby.AddInBlackOtherUI;
import com.lorbevex.nextapp.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports a chat partner (extra "buid"; the chat settings screen also passes avatarurl, username,
 * gender and friendLog). The user picks one reason of R.array.add_inblack_type and may attach chat
 * messages as evidence (picked in ChatHistoryUI). The last reason, "other" (index 5), first asks
 * for a free text in AddInBlackOtherUI. Sending goes to friend/report; on success the screen
 * closes with RESULT_OK (ReportReasonCallback).
 */
public class ChatReportReasonUI extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	/** Index of the "other" reason, which needs a typed text (as in the dynamic report menu). */
	private static final int TYPE_OTHER = 5;
	private static final int REQUEST_OTHER_TEXT = 1;
	private static final int REQUEST_CHAT_HISTORY = 2;

	Dialog progressDialog;
	private ListView reasonList;
	private TextView rightButton;
	private TextView evidenceCount;
	private View evidenceBody;

	private String buid;
	private String username;
	private String avatarUrl;
	private String gender;
	private ArrayList<ChatMessage> evidence = new ArrayList<ChatMessage>();

	@Override
	protected void initLayout() {
		setContentView(R.layout.chat_report_reason_layout);
		Intent intent = getIntent();
		if (intent != null) {
			buid = intent.getStringExtra("buid");
			username = intent.getStringExtra("username");
			avatarUrl = intent.getStringExtra("avatarurl");
			gender = intent.getStringExtra("gender");
		}
	}

	@Override
	protected void initViews() {
		reasonList = (ListView) findViewById(R.id.report_reason_list);
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		evidenceBody = findViewById(R.id.report_evidence_body);
		evidenceCount = (TextView) findViewById(R.id.report_evidence_count);
	}

	@Override
	protected void initListeners() {
		reasonList.setOnItemClickListener(this);
		rightButton.setOnClickListener(this);
		evidenceBody.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.chat_report_title));
		rightButton.setText(getString(R.string.sure));
		rightButton.setVisibility(View.VISIBLE);
		String[] reasons = getResources().getStringArray(R.array.add_inblack_type);
		reasonList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, reasons));
		reasonList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		showEvidenceCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		reasonList.setItemChecked(position, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			int type = reasonList.getCheckedItemPosition();
			if (type == ListView.INVALID_POSITION) {
				showToast("请选择举报原因");
			} else if (type == TYPE_OTHER) {
				// AddInBlackOtherUI's uid branch hands the typed text back under "content".
				Intent intent = new Intent(this, AddInBlackOtherUI.class);
				intent.putExtra("uid", buid);
				startActivityForResult(intent, REQUEST_OTHER_TEXT);
				AppUtils.applyTransition(this, false);
			} else {
				sendReport(String.valueOf(type), "");
			}
			break;
		case R.id.report_evidence_body:
			Intent history = new Intent(this, ChatHistoryUI.class);
			history.putExtra("buid", buid);
			history.putExtra("username", username);
			history.putExtra("avatarurl", avatarUrl);
			history.putExtra("gender", gender);
			history.putExtra("selectedList", evidence);
			startActivityForResult(history, REQUEST_CHAT_HISTORY);
			AppUtils.applyTransition(this, false);
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_OTHER_TEXT) {
			sendReport(String.valueOf(TYPE_OTHER), data.getStringExtra("content"));
		} else if (requestCode == REQUEST_CHAT_HISTORY) {
			ArrayList<ChatMessage> picked = (ArrayList<ChatMessage>) data.getSerializableExtra("msglist");
			evidence = picked != null ? picked : new ArrayList<ChatMessage>();
			showEvidenceCount();
		}
	}

	private void showEvidenceCount() {
		evidenceCount.setText(evidence.isEmpty() ? "" : String.valueOf(evidence.size()));
	}

	/** friend/report {uid, buid, type, message, chatlog (JSON array of the picked messages' texts)}. */
	private void sendReport(String type, String message) {
		JSONArray chatLog = new JSONArray();
		for (ChatMessage msg : evidence) {
			chatLog.put(msg.getContent());
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("buid", buid);
		params.put("type", type);
		params.put("message", message == null ? "" : message);
		params.put("chatlog", chatLog.toString());
		params.put("resolution", AppUtils.getResolution(this));
		JSONObject json = apiClient.buildParams("friend", "report", NextApplication.currentUser.getToken(), params);
		apiClient.request(json, new ReportReasonCallback(this));
	}
}
