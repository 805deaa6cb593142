/*
 * Lists incoming add-contact requests for one chat id. initViews reads the id and initData uses
 * it, so the two must run in that order. initData marks the chat's events read, binds the adapter,
 * registers a receiver for new requests and starts a background thread running
 * ContactLoadRunnable. A tap opens the requester's profile, a long press offers deletion, and
 * pull-to-refresh only ends the spinner.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ContactRequestAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.List;

public class MsgAddContactListUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView = null;
    /**
     * Raw list whose items are cast to ChatMessage on click; it is still null when the adapter is
     * created in initData.
     */
    List contactList = null;
    ContactRequestAdapter contactAdapter = null;
    String chatId = null;
    private SwipeRefreshLayout refreshLayout = null;
    private ContactAddReceiver addContactReceiver = null;// 添加联系人请求信息提醒

    @Override
    protected void initLayout() {
        setContentView(R.layout.invite_list_layout);
    }

    @Override
    protected void initViews() {

        listView = (ListView) findViewById(R.id.refreshListView);// ListView组件
        // Read here rather than in initData, which uses it to mark events read.
        this.chatId = getIntent().getExtras().getString("chatid");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

    }

    @Override
    protected void initListeners() {

        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

    }

    @Override
    protected void initData() {
        refreshLayout.setColorScheme(R.color.app_title_bg);
        setTitleText(getString(R.string.contact_add_friend));// 加好友

        // 将这个人的信息标记为已经读过
        ChatDatabaseManager.getInstance().markChatEventRead(chatId);

        // 设置Adapter显示
        contactAdapter = new ContactRequestAdapter(contactList, this);
        listView.setAdapter(contactAdapter);

        addContactReceiver = new ContactAddReceiver(this);
        registerReceiver(addContactReceiver, new IntentFilter(
                "com.lorbevex.nextapp.service.xmppservice.message.addcontact"), RECEIVER_NOT_EXPORTED);

        // 在后台线程加载数据
        new Thread(new ContactLoadRunnable(this)).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData registered the receiver.
        if (addContactReceiver != null) {
            unregisterReceiver(addContactReceiver);
        }
    }

    // 单击添加好友列表动作
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo userInfo = new UserInfo();
        // The list has no header, so the click position indexes contactList directly, and each
        // item must be a ChatMessage.
        userInfo.setUid(((ChatMessage) contactList.get(position)).getUid());
        userInfo.setNickname(((ChatMessage) contactList.get(position)).getUserName());
        userInfo.setAvatar(((ChatMessage) contactList.get(position)).getAvatarUrl());
        AppUtils.openUserInfo(this, userInfo, false);
    }

    // 长按添加好友列表动作
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // 提示删除用户
        MyDialogFragment mdf = new MyDialogFragment(3, null, R.array.delete_chat_array);
        // The long-pressed position is stored in the callback, so the delete acts on that row.
        mdf.setListener(new ContactDeleteCallback(this, position));
        mdf.show(getSupportFragmentManager(), "mdf");
        return true;

    }

    // 下拉刷新时直接结束刷新状态
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
    }

}
