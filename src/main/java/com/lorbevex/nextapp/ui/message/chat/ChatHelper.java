package com.lorbevex.nextapp.ui.message.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatMessageAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.ui.offline.AppNetService;
import com.lorbevex.nextapp.ui.setting.PhotoGroupUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.DirectoryManager;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.SmileyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The input side of the open chat screen (one at a time, so a singleton): voice recording on the
 * "hold to talk" view, pictures from the photo picker, @mentions, and the face / more panels.
 * Pictures and voice are stored at once, shown in the list, and uploaded by LoadDataService
 * (upload_chat), which sends them through ChatNotifyManager when the upload is done.
 */
public class ChatHelper {

	private static ChatHelper instance;

	Context context;
	ChatMessageAdapter adapter;
	ListView listView;
	MediaRecorder recorder;
	volatile boolean recording;
	ImageView audioIcon;
	int chatType;
	String toUid;
	String fromUid;
	long sendTime;
	String extra;
	/** Uids mentioned with @ in the text being typed. */
	public List<String> mentionUids = new ArrayList<String>();

	private String chatName;
	private String chatAvatar;
	private boolean group;
	private boolean superGroup;
	private boolean sendEnabled = true;
	private boolean moreEnabled = true;
	private EditText inputEdit;
	private String smileyText;
	private int atIndex = -1;
	private boolean pendingAudioMode;
	private AppNetService netService;
	private Dialog recordDialog;
	private File recordFile;
	private long recordStart;

	private ChatHelper(Context context) {
		this.context = context;
	}

	public static synchronized ChatHelper getInstance(Context context) {
		if (instance == null)
			instance = new ChatHelper(context);
		else if (context != null)
			instance.context = context;
		return instance;
	}

	/** Forgets the previous chat's state; called before a chat screen binds. */
	public void reset() {
		stopRecording(false);
		adapter = null;
		listView = null;
		inputEdit = null;
		chatName = null;
		chatAvatar = null;
		toUid = null;
		extra = null;
		group = false;
		superGroup = false;
		sendEnabled = true;
		moreEnabled = true;
		smileyText = null;
		atIndex = -1;
		mentionUids.clear();
	}

	/**
	 * Binds this helper to a chat: its name and avatar, its id, the list it shows, and the view
	 * that records voice while it is held (may be null where there is no voice input).
	 */
	public void bind(String name, String avatar, String chatId, ChatMessageAdapter adapter, ListView listView,
			TextView voiceView) {
		this.chatName = name;
		this.chatAvatar = avatar;
		this.toUid = chatId;
		this.adapter = adapter;
		this.listView = listView;
		if (NextApplication.currentUser != null)
			this.fromUid = NextApplication.currentUser.getUid();
		if (voiceView != null) {
			voiceView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startRecording();
						return true;
					case MotionEvent.ACTION_UP:
						stopRecording(true);
						return true;
					case MotionEvent.ACTION_CANCEL:
						stopRecording(false);
						return true;
					default:
						return true;
					}
				}
			});
		}
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public void setSuperGroup(boolean superGroup) {
		this.superGroup = superGroup;
	}

	public void setSendEnabled(boolean sendEnabled) {
		this.sendEnabled = sendEnabled;
	}

	public void setMoreEnabled(boolean moreEnabled) {
		this.moreEnabled = moreEnabled;
	}

	public void setInputEnabled(boolean enabled) {
		sendEnabled = enabled;
		moreEnabled = enabled;
		if (inputEdit != null)
			inputEdit.setEnabled(enabled);
	}

	public void setInputEdit(EditText inputEdit) {
		this.inputEdit = inputEdit;
	}

	public void setNetService(AppNetService netService) {
		this.netService = netService;
	}

	/** The uids mentioned in the text being sent, comma separated; the list starts afresh. */
	public String getCsid() {
		StringBuilder sb = new StringBuilder();
		for (String uid : mentionUids) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(uid);
		}
		mentionUids.clear();
		return sb.toString();
	}

	public void setSmileyText(String smileyText) {
		this.smileyText = smileyText;
	}

	/** Where the name chosen after typing "@" goes in the input. */
	public void setAtIndex(int atIndex) {
		this.atIndex = atIndex;
	}

	/** True when a screen asked the chat lists to reload on return. */
	public boolean hasPendingAudioMode() {
		return pendingAudioMode;
	}

	public void setPendingAudioMode(boolean pendingAudioMode) {
		this.pendingAudioMode = pendingAudioMode;
	}

	/**
	 * 1002: pictures chosen in the photo picker ("list" of ChoiceOption) are sent, or for the
	 * offline (P2P) chat handed to its service; 1039: the member chosen after "@" ("data").
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data, boolean offline) {
		if (resultCode != Activity.RESULT_OK || data == null)
			return;
		if (requestCode == 1002) {
			ArrayList list = (ArrayList) data.getSerializableExtra("list");
			if (list == null || list.isEmpty())
				return;
			chatType = 1;
			sendTime = Math.max(System.currentTimeMillis() / 1000L, sendTime);
			if (offline)
				new ImageThumbThread(this, list);
			else if (sendEnabled)
				new ImageSendThread(this, list);
		} else if (requestCode == 1039) {
			UserInfo user = (UserInfo) data.getSerializableExtra("data");
			if (user == null || inputEdit == null)
				return;
			String name = user.getNickname() + " ";
			Editable edit = inputEdit.getEditableText();
			int index = atIndex < 0 || atIndex > edit.length() ? edit.length() : atIndex;
			edit.insert(index, name);
			inputEdit.setSelection(Math.min(index + name.length(), edit.length()));
			mentionUids.add(user.getUid());
			if (SmileyManager.getInstance() == null)
				SmileyManager.init(new String[] { name }, new String[] { user.getUid() });
			else
				SmileyManager.getInstance().addSmiley(name, user.getUid());
			smileyText = SmileyManager.getInstance().resolveSmileys(edit);
			atIndex = -1;
			AppUtils.showKeyboard(inputEdit);
		}
	}

	/** Hides the keyboard and opens the face panel (faceMode: FaceKeyboard fills it, typing into edit) or the more panel. */
	public void switchPanel(View facePanel, View morePanel, EditText edit, boolean faceMode) {
		if (edit != null)
			AppUtils.hideKeyboard(edit);
		if (faceMode) {
			if (facePanel != null)
				FaceKeyboard.getInstance(facePanel.getContext()).toggleFacePanel(facePanel, edit);
		} else if (morePanel != null && moreEnabled) {
			morePanel.setVisibility(View.VISIBLE);
			View picture = morePanel.findViewById(R.id.chatting_more_picture);
			if (picture != null)
				picture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPhotoPicker();
					}
				});
		}
	}

	/** The photo picker; its choice comes back as the local broadcast ChattingUI listens for. */
	void openPhotoPicker() {
		Intent intent = new Intent(context, PhotoGroupUI.class);
		intent.putExtra("comeFrom", "ChattingUI");
		intent.putExtra("maxNum", 9);
		context.startActivity(intent);
	}

	/** The more panel's actions work only while sending is allowed in this chat. */
	public void updateChatPanel(View panel) {
		if (panel != null) {
			panel.setEnabled(moreEnabled);
			panel.setAlpha(moreEnabled ? 1f : 0.5f);
		}
	}

	/** A picture message, stored and shown as sending; the upload then sends it. */
	public ChatMessage buildImageMessage(int type, String path, String toUid, String fromUid, String thumbnail,
			long sendTime, String extra) {
		ChatMessage m = newOwnMessage(type, toUid, fromUid, sendTime);
		this.sendTime = sendTime + 1; // each picture its own time: its upload updates the row by chat, type and time
		m.setLocalPath(path);
		m.setThumbnail(thumbnail);
		ChatDatabaseManager.getInstance().insertChatMessage(m, toUid, chatName, chatAvatar);
		upload(m, extra);
		return m;
	}

	/** A picture for the offline (P2P) chat: stored with the offline messages and sent to the peer. */
	public ChatMessage buildThumbMessage(String path, String toUid, String thumbnail) {
		ChatMessage m = newOwnMessage(1, toUid, fromUid, System.currentTimeMillis() / 1000L);
		m.setLocalPath(path);
		m.setContent(path);
		m.setThumbnail(thumbnail);
		m.setFavChat(true);
		m.setShowTime(ChatDatabaseManager.getInstance().shouldShowFavChatTime(toUid, m.getTime()));
		ChatDatabaseManager.getInstance().insertChatMessage(m, toUid, chatName, chatAvatar);
		if (netService != null)
			netService.sendNormalMessage(path, group, toUid, m.getMsgId());
		return m;
	}

	private ChatMessage newOwnMessage(int type, String toUid, String fromUid, long time) {
		ChatMessage m = new ChatMessage();
		m.setType(type);
		m.setChatId(toUid);
		m.setUid(fromUid);
		if (NextApplication.currentUser != null) {
			m.setUserName(NextApplication.currentUser.getNickname());
			m.setAvatarUrl(NextApplication.currentUser.getAvatar());
		}
		m.setFromSelf(true);
		m.setTime(time);
		m.setMsgId(UUID.randomUUID().toString().replace("-", ""));
		m.setSendStatus(2);
		m.setNeedSend(1);
		m.setGroup(group || superGroup);
		m.setUnreadCount(0);
		return m;
	}

	private void upload(ChatMessage m, String extra) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", m.getType());
		bundle.putString("uid", m.getChatId());
		bundle.putString("username", chatName);
		bundle.putString("avatarurl", extra);
		bundle.putSerializable("chatmsg", m);
		bundle.putBoolean("isSuperGroup", superGroup);
		AppUtils.startService(context, LoadDataService.class, "com.lorbevex.nextapp.service.loaddataservice.upload_chat",
				"com.lorbevex.nextapp.service.loaddataservice.upload_chat", bundle);
	}

	private void startRecording() {
		if (recording || !sendEnabled)
			return;
		try {
			File dir = new File(DirectoryManager.audioDir);
			dir.mkdirs();
			recordFile = new File(dir, System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			recordStart = System.currentTimeMillis();
			recording = true;
			showRecordDialog();
			new AmplitudeMonitor(this).start();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
		}
	}

	/** Ends a recording; with send, one of at least a second becomes a voice message. */
	private void stopRecording(boolean send) {
		if (!recording)
			return;
		recording = false;
		long millis = System.currentTimeMillis() - recordStart;
		try {
			recorder.stop();
		} catch (Exception e) {
			send = false;
		}
		releaseRecorder();
		if (recordDialog != null) {
			recordDialog.dismiss();
			recordDialog = null;
		}
		if (!send || millis < 1000L || recordFile == null) {
			if (recordFile != null)
				recordFile.delete();
			return;
		}
		ChatMessage m = newOwnMessage(2, toUid, fromUid, System.currentTimeMillis() / 1000L);
		m.setLocalPath(recordFile.getAbsolutePath());
		m.setSecond(String.valueOf(Math.round(millis / 1000.0)));
		ChatDatabaseManager.getInstance().insertChatMessage(m, toUid, chatName, chatAvatar);
		if (adapter != null) {
			adapter.addMessage(m, true);
			if (listView != null)
				listView.setSelection(adapter.getCount());
		}
		upload(m, extra);
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder = null;
		}
	}

	private void showRecordDialog() {
		if (!(context instanceof Activity))
			return;
		audioIcon = new ImageView(context);
		audioIcon.setImageResource(R.drawable.chatting_audio_show_audio0);
		recordDialog = new Dialog(context);
		recordDialog.setContentView(audioIcon);
		recordDialog.show();
	}
}
