package com.lorbevex.nextapp.ui.contact;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DiscussGroupManageAdapter;
import com.lorbevex.nextapp.adapter.DiscussManageListener;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.DiscussGroupSettingGridView;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.custom.OnSelectionListener;
import com.lorbevex.nextapp.custom.TouchEventListener;
import com.lorbevex.nextapp.model.DiscussGroup;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.quickmark.QuickMarkShowUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings of a discussion group chat, opened from the group chat's "more" button (ChattingUI,
 * extras "cid" int, "nickname" group name, "avatarurl" members as "uid___nickname#..."). Shows the
 * member grid (conversation/get_mumbers); the add cell picks friends (SelectContactUI, multiple
 * choice) and adds them (conversation/add_members); the creator also gets a delete cell that turns
 * on delete mode, in which a tap on a member removes it (conversation/remove_member). The name row
 * renames the group (conversation/edit_name), the QR row shows the group's QR card, the mute
 * switch stores the message mask (conversation/set_mask), and the quit button leaves the group
 * (conversation/quit_group).
 */
public class DiscussGroupSettingUI extends BaseFragmentActivity implements DiscussManageListener {

    private static final int REQUEST_ADD_MEMBERS = 1;

    String groupId;
    String groupName;
    /** The creator: may remove members; the grid then ends with an add and a delete cell. */
    boolean isOwner;
    int maxMembers = 50;
    /** Members followed by the action placeholders (add, and delete for the creator). */
    ArrayList members = new ArrayList();
    DiscussGroupManageAdapter memberAdapter;
    Dialog loadingDialog;
    boolean touchMoved;

    TextView memberCountText;
    TextView groupNameText;
    CheckBox maskCheckBox;
    View optionLayout;
    private DiscussGroupSettingGridView gridView;
    private View nameRow;
    private View qrRow;
    private TextView quitButton;
    private ScrollView scroll;

    @Override
    protected void initLayout() {
        setContentView(R.layout.discuss_group_setting_layout);
    }

    @Override
    protected void initViews() {
        scroll = (ScrollView) findViewById(R.id.discuss_group_scroll);
        gridView = (DiscussGroupSettingGridView) findViewById(R.id.discuss_group_members);
        memberCountText = (TextView) findViewById(R.id.discuss_group_count);
        nameRow = findViewById(R.id.discuss_group_name_row);
        groupNameText = (TextView) findViewById(R.id.discuss_group_name);
        qrRow = findViewById(R.id.discuss_group_quickmark);
        maskCheckBox = (CheckBox) findViewById(R.id.discuss_group_mute);
        optionLayout = findViewById(R.id.discuss_group_mute_hint);
        quitButton = (TextView) findViewById(R.id.discuss_group_quit);
        groupId = String.valueOf(getIntent().getIntExtra("cid", 0));
        groupName = getIntent().getStringExtra("nickname");
        String memberString = getIntent().getStringExtra("avatarurl");
        groupNameText.setText(groupName);
        // Members known from the chat are shown until the server answers.
        if (!TextUtils.isEmpty(memberString)) {
            String[] entries = memberString.split("#");
            for (int i = 0; i < entries.length; i++) {
                String[] parts = entries[i].split("___");
                if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                    UserInfo user = new UserInfo();
                    user.setUid(parts[0]);
                    user.setNickname(parts.length > 1 ? parts[1] : "");
                    members.add(user);
                }
            }
        }
        members.add(new UserInfo());
        memberAdapter = new DiscussGroupManageAdapter(this, members, false, this);
        gridView.setAdapter(memberAdapter);
        showMemberCount();
        maskCheckBox.setChecked(PrefsHelper.getBooleanDefaultFalse(this, "userinfo",
                "is_mask_msg" + NextApplication.currentUser.getUid() + "_" + chatId()));
        optionLayout.setVisibility(maskCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        nameRow.setOnClickListener(new GroupSettingAvatarClickListener(this));
        qrRow.setOnClickListener(this);
        // Set after the stored state, so only the user's changes reach the server.
        maskCheckBox.setOnCheckedChangeListener(new GroupSettingCheckListener(this));
        quitButton.setOnClickListener(new GroupSettingActionListener(this));
        // Touches on the page outside the member cells and rows end delete mode.
        final TouchEventListener touchListener = new GroupSettingTouchListener(this);
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchListener.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.chatting_set);
        loadMembers();
    }

    String chatId() {
        return "group-" + groupId;
    }

    /** Loads the members, the name, the creator and the member limit from the server. */
    void loadMembers() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", groupId);
        params.put("uid", NextApplication.currentUser.getUid());
        JSONObject json = apiClient.buildParams("conversation", "get_mumbers",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new ResponseCallback() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return;
                }
                DiscussGroup group = new DiscussGroup().fromJson(data);
                if (group == null) {
                    return;
                }
                if (!TextUtils.isEmpty(group.getGroupName())) {
                    groupName = group.getGroupName();
                    groupNameText.setText(groupName);
                }
                isOwner = TextUtils.equals(data.optString("create_uid"), NextApplication.currentUser.getUid());
                maxMembers = data.optInt("max_num", maxMembers);
                members.clear();
                members.addAll(group.getMembers());
                members.add(new UserInfo());
                if (isOwner) {
                    members.add(new UserInfo());
                }
                memberAdapter.setHasActions(isOwner);
                memberAdapter.setItems(members);
                showMemberCount();
            }

            @Override
            public void onError(VolleyError error, int errorCode, String message) {
                if (error != null) {
                    error.printStackTrace();
                    showToast(getString(R.string.error));
                } else {
                    showToast(message);
                }
            }
        });
    }

    private void showMemberCount() {
        int count = isOwner ? members.size() - 2 : members.size() - 1;
        memberCountText.setText((new StringBuilder("共")).append(count).append("人，上限").append(maxMembers).append("人").toString());
    }

    /** The members as the QR card takes them: "nickname___avatar#...". */
    private String joinMembers() {
        StringBuilder builder = new StringBuilder();
        int count = isOwner ? members.size() - 2 : members.size() - 1;
        for (int i = 0; i < count; i++) {
            UserInfo user = (UserInfo) members.get(i);
            if (builder.length() > 0) {
                builder.append("#");
            }
            builder.append(user.getNickname()).append("___").append(user.getAvatar());
        }
        return builder.toString();
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogs.show(this, null, null);
        loadingDialog.setCancelable(false);
    }

    /** Opens the rename dialog; the entered text reaches updateGroupName. */
    void showInputDialog(DiscussGroupSettingUI ui) {
        MyViewDialogFragment dialog = new MyViewDialogFragment(0, "修改讨论组名称", null, ui.groupName);
        dialog.setViewListener(new GroupSettingTextCallback(ui));
        dialog.show(ui.getSupportFragmentManager(), "mdf");
    }

    void updateGroupName(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, groupName)) {
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", groupId);
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("name", name);
        JSONObject json = apiClient.buildParams("conversation", "edit_name",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new GroupNameUpdateCallback(this, name));
    }

    /** The server tells the members (a rename notice, which also retitles the open chat). */
    void onGroupNameChanged(String name) {
        groupName = name;
    }

    /** Sends the mute switch's state (mask "1" muted, "0" not). */
    void updateSettings() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", groupId);
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("mask", maskCheckBox.isChecked() ? "1" : "0");
        JSONObject json = apiClient.buildParams("conversation", "set_mask",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new GroupNotifyCallback(this));
    }

    /** The quit button: asks, then leaves the group. */
    void handleActionClick() {
        AudioDialogView.showYesNo(this, "删除并退出", "退出后不会再收到此讨论组的消息", null,
                R.string.cancel, R.string.sure, true, new OnSelectionListener() {
                    @Override
                    public void onSelectionChanged(int index) {
                        if (index == 1) {
                            quitGroup();
                        }
                    }
                });
    }

    void quitGroup() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", groupId);
        params.put("uid", NextApplication.currentUser.getUid());
        JSONObject json = apiClient.buildParams("conversation", "quit_group",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new GroupQuitCallback(this));
    }

    @Override
    public void onAddClicked() {
        ArrayList<String> current = new ArrayList<String>();
        int count = isOwner ? members.size() - 2 : members.size() - 1;
        for (int i = 0; i < count; i++) {
            current.add(((UserInfo) members.get(i)).getUid());
        }
        Intent intent = new Intent(this, SelectContactUI.class);
        intent.putExtra("isMultipleChoice", true);
        intent.putExtra("cantSelectList", current);
        startActivityForResult(intent, REQUEST_ADD_MEMBERS);
        AppUtils.applyTransition(this, false);
    }

    @Override
    public void onItemDeleted(int index) {
        UserInfo user = memberAdapter.getMember(index);
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", groupId);
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("fuid", user.getUid());
        JSONObject json = apiClient.buildParams("conversation", "remove_member",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new GroupMemberRemoveCallback(this, index));
    }

    @Override
    public void onItemClicked(int index) {
        AppUtils.openUserInfo(this, memberAdapter.getMember(index), false);
    }

    /** The server tells the one removed (a removal notice, which stops the chat's sending). */
    void onMemberRemoved(String uid) {
    }

    /** ids: the added members' uids, comma separated; the server tells them (an invitation notice). */
    void onMembersAdded(String ids) {
    }

    private void addMembers(ArrayList selected) {
        StringBuffer ids = new StringBuffer();
        ArrayList newMembers = new ArrayList();
        for (Object o : selected) {
            UserInfo user = (UserInfo) o;
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(user.getUid());
            newMembers.add(user);
        }
        if (newMembers.isEmpty()) {
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", groupId);
        params.put("uid", NextApplication.currentUser.getUid());
        params.put("uids", ids.toString());
        JSONObject json = apiClient.buildParams("conversation", "add_members",
                NextApplication.currentUser.getToken(), params);
        apiClient.request(json, new GroupMembersAddCallback(this, ids, newMembers));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == RESULT_OK && data != null) {
            ArrayList selected = (ArrayList) data.getSerializableExtra("selectList");
            if (selected != null && !selected.isEmpty()) {
                addMembers(selected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == qrRow) {
            Intent intent = new Intent(this, QuickMarkShowUI.class);
            intent.putExtra("id", groupId);
            intent.putExtra("nickname", groupName);
            intent.putExtra("avatarurl", joinMembers());
            intent.putExtra("type", 1);
            startActivity(intent);
            AppUtils.applyTransition(this, false);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }
}
