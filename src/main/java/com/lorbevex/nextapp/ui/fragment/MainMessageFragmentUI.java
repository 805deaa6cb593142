package com.lorbevex.nextapp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatEventAdapter2;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.message.MsgAddContactListUI;
import com.lorbevex.nextapp.ui.message.MsgGroupListUI;
import com.lorbevex.nextapp.ui.message.MsgInviteListUI;
import com.lorbevex.nextapp.ui.message.MsgUnFriendListUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.SystemOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tab 1 of the main screen: the conversation list (ChatDatabaseManager.queryChatEvents), system
 * entries first (SystemOrderComparator). It reloads on resume and whenever the chat service
 * reports a message. A chat opens ChattingUI; the system entries open their own lists:
 * system-0 friend requests, system-1 invitations, system-2 strangers, system-3 group notices.
 */
public class MainMessageFragmentUI extends BaseFragment implements AdapterView.OnItemClickListener {

	static final String[] RELOAD_ACTIONS = {
			"com.lorbevex.nextapp.service.xmppservice.message.listener",
			"com.lorbevex.nextapp.service.xmppservice.message.event.listener",
			"com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.event.listener",
			"com.lorbevex.nextapp.service.xmppservice.message.addcontact",
			"com.lorbevex.nextapp.service.xmppservice.message.addgroup",
			"com.lorbevex.nextapp.service.xmppservice.message.addinvite" };

	private View rootView;
	ListView listView;
	View emptyView;
	ChatEventAdapter2 adapter;
	List items = new ArrayList();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Only the newest load is shown. */
	int loadSerial;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadChats();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_msg_layout, container, false);
			TextView title = (TextView) rootView.findViewById(R.id.app_title);
			if (title != null) {
				title.setText(R.string.message);
			}
			View back = rootView.findViewById(R.id.app_back);
			if (back != null) {
				back.setVisibility(View.GONE);
			}
			listView = (ListView) rootView.findViewById(R.id.msg_event_list);
			emptyView = rootView.findViewById(R.id.empty_like_rela);
			adapter = new ChatEventAdapter2(items, getActivity());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		for (String action : RELOAD_ACTIONS) {
			filter.addAction(action);
		}
		getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadChats();
	}

	/** Queries the database off the main thread and shows the result. */
	void loadChats() {
		final int serial = ++loadSerial;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// the strangers' entry (system-2) shows the newest hidden stranger chat
				ChatDatabaseManager.getInstance().queryFirstHiddenEvent();
				final List result = ChatDatabaseManager.getInstance().queryChatEvents();
				if (result != null) {
					Collections.sort(result, new SystemOrderComparator());
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (serial == loadSerial && getActivity() != null) {
							showChats(result);
						}
					}
				});
			}
		}).start();
	}

	void showChats(List result) {
		items = result == null ? new ArrayList() : result;
		adapter.setItems(items);
		if (emptyView != null) {
			emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatMessage chat = (ChatMessage) items.get(position);
		String chatId = chat.getChatId();
		Class target = null;
		if ("system-0".equals(chatId)) {
			target = MsgAddContactListUI.class;
		} else if ("system-1".equals(chatId)) {
			target = MsgInviteListUI.class;
		} else if ("system-2".equals(chatId)) {
			target = MsgUnFriendListUI.class;
		} else if ("system-3".equals(chatId)) {
			target = MsgGroupListUI.class;
		}
		if (target != null) {
			startActivity(new Intent(getActivity(), target).putExtra("chatid", chatId));
			AppUtils.applyTransition(getActivity(), false);
			return;
		}
		AppUtils.openChat(getActivity(), chatId, chat.getAvatarUrl(), chat.getUserName(),
				String.valueOf(chat.getGender()), chat.getRelation(), false,
				chatId != null && (chatId.startsWith("group-") || chatId.startsWith("superGroup-")),
				chat.isRemove(), chat.isKick(), true);
	}

	@Override
	public void onDestroy() {
		if (getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
