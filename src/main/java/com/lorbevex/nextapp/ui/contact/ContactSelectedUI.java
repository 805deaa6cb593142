package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChatEventAdapter2;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.group.GroupListUI;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards chat messages (ChattingUI's multi-select, extra "msglist", an ArrayList of ChatMessage)
 * to another conversation. Lists the recent conversations (system entries left out); a friend can
 * also be picked from the friend groups (ContactGroupManagerUI "single") and a group from the
 * group list (GroupListUI "single"). Each choice asks for confirmation, then ContactSendThread
 * sends every message to the chosen conversation and opens it.
 */
public class ContactSelectedUI extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_FRIEND = 1;
    private static final int REQUEST_GROUP = 2;

    /** The messages to forward. */
    ArrayList forwardedMessages;
    ChatEventAdapter2 contactAdapter;
    private ListView listView;
    private TextView emptyView;
    private View friendRow;
    private View groupRow;

    @Override
    protected void initLayout() {
        setContentView(R.layout.contact_selected_layout);
    }

    @Override
    protected void initViews() {
        friendRow = findViewById(R.id.contact_selected_friend);
        groupRow = findViewById(R.id.contact_selected_group);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.empty);
        forwardedMessages = (ArrayList) getIntent().getSerializableExtra("msglist");
        contactAdapter = new ChatEventAdapter2(new ArrayList(), this);
        listView.setAdapter(contactAdapter);
    }

    @Override
    protected void initListeners() {
        friendRow.setOnClickListener(this);
        groupRow.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.contact_selected_title);
        // Built here so its handler delivers the sorted list on the main thread.
        new Thread(new ContactSortRunnable(this)).start();
    }

    /** Shows the empty hint when there is no recent conversation. */
    void refreshView() {
        emptyView.setVisibility(contactAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** A single avatar for the confirmation, or none when there is no picture (groups). */
    private List<UserInfo> avatarOf(String avatarUrl) {
        if (avatarUrl == null || !avatarUrl.startsWith("http")) {
            return null;
        }
        List<UserInfo> users = new ArrayList<UserInfo>();
        UserInfo user = new UserInfo();
        user.setAvatar(avatarUrl);
        users.add(user);
        return users;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessage event = contactAdapter.getEvent(position);
        AudioDialogView.showYesNo(this, "确定发送给：", event.getUserName(), avatarOf(event.getAvatarUrl()),
                R.string.cancel, R.string.sure, true, new ContactSelectedSendCallbackA(this, event));
    }

    @Override
    public void onClick(View v) {
        if (v == friendRow) {
            Intent intent = new Intent(this, ContactGroupManagerUI.class);
            intent.putExtra("single", true);
            startActivityForResult(intent, REQUEST_FRIEND);
            AppUtils.applyTransition(this, false);
        } else if (v == groupRow) {
            Intent intent = new Intent(this, GroupListUI.class);
            intent.putExtra("single", true);
            startActivityForResult(intent, REQUEST_GROUP);
            AppUtils.applyTransition(this, false);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FRIEND) {
            String uid = data.getStringExtra("uid");
            String name = data.getStringExtra("username");
            String avatar = data.getStringExtra("avatarurl");
            if (data.getBooleanExtra("isgroup", false)) {
                AudioDialogView.showYesNo(this, "确定发送给：", name, null, R.string.cancel, R.string.sure, true,
                        new ContactSelectedSendCallbackC(this, uid.startsWith("group-") ? uid : "group-" + uid,
                                name, avatar, "", false));
            } else {
                AudioDialogView.showYesNo(this, "确定发送给：", name, avatarOf(avatar), R.string.cancel, R.string.sure,
                        true, new ContactSelectedSendCallbackB(this, uid, name, avatar, "", false));
            }
        } else if (requestCode == REQUEST_GROUP) {
            String gid = data.getStringExtra("gid");
            String name = data.getStringExtra("groupName");
            String avatar = data.getStringExtra("avatarurl");
            if (gid != null) {
                AudioDialogView.showYesNo(this, "确定发送给：", name, avatarOf(avatar), R.string.cancel, R.string.sure,
                        true, new ContactSelectedSendCallbackD(this, gid, name, avatar, "", true));
            }
        }
    }
}
