/*
 * Lists like and reply notifications from the local chat database, showing unread ones first and
 * paging older ones through a footer row. initData queries unread notifications, falls back to
 * loadMoreNotifs when there are none, then marks notifications read and registers a non-exported
 * receiver for the dynamic-message action. Tapping an item opens DynamicDetailUI for its dynamic
 * id, and a long press offers deletion through a dialog.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DynamicMsgAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.DynamicMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示被XX赞或者回复列表UI
 * 
 **/
public class DynamicNewMsgListUI extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView;

    List messages;

    DynamicMsgAdapter adapter;

    private View footerView;

    private DynamicNewMsgReceiver receiver;

    @Override
    protected void initLayout() {
        setContentView(R.layout.public_list_layout);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        footerView = View.inflate(this, R.layout.include_notif_foot, null);
        // The footer is the load-more row; its click reaches onClick and calls loadMoreNotifs.
        listView.addFooterView(footerView);
        footerView.findViewById(R.id.notif_foot_linear).setOnClickListener(
                this);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.title_dynamic_list));
        // Unread notifications are shown first. Only if there are none does loadMoreNotifs load the
        // stored history.
        messages = ChatDatabaseManager.getInstance()
                .queryUnreadDynamicNotifs();
        adapter = new DynamicMsgAdapter(this, messages);
        listView.setAdapter(adapter);

        if (messages == null || messages.isEmpty()) {
            loadMoreNotifs();
            if (messages == null || messages.isEmpty()) {
                // loadMoreNotifs may already have removed the footer, so it is re-added only when
                // absent, its click is cleared and its text becomes a no-messages notice.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                footerView.findViewById(R.id.notif_foot_linear)
                        .setOnClickListener(null);
                ((TextView) footerView.findViewById(R.id.notif_foot_text))
                        .setText("暂无消息");
            }
        }

        // Runs after the unread query, so the list above already holds the unread notifications
        // before they are marked read.
        ChatDatabaseManager.getInstance().markDynamicNotifRead();
        receiver = new DynamicNewMsgReceiver(this);
        registerReceiver(receiver, new IntentFilter(
                "com.lorbevex.nextapp.service.xmppservice.message.dynamic"), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.notif_foot_linear:
            try {
                loadMoreNotifs();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // receiver is null if initData never ran, and unregistering is then skipped.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    // 跳转详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        DynamicMessage msg = adapter.getItemAt(position);
        Intent it = new Intent(this, DynamicDetailUI.class);
        // The dynamic id is passed as a String extra under doid.
        it.putExtra("doid", msg.getDynamicId() + "");
        startActivity(it);
        AppUtils.applyTransition(this, false);
    }

    // 长按删除
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        MyDialogFragment dialog = new MyDialogFragment(3, null,
                R.array.delete_msg_array);
        dialog.setListener(new DynamicNewMsgDeleteListener(this, position));
        dialog.show(getSupportFragmentManager(), "mdf");
        // Returning true consumes the long press so the item click does not also fire.
        return true;
    }

    private void loadMoreNotifs() {
        List loadMore = new ArrayList();
        // The offset is adapter.getCount(), the number of items already shown, so each call asks
        // for the next 20 after them.
        loadMore.addAll(ChatDatabaseManager.getInstance().queryDynamicNotifs(
                adapter.getCount(), 20));
        // 删除底部加载显示
        if (loadMore.size() < 10
                || loadMore.size() % 20 != 0) {
            listView.removeFooterView(footerView);
        }
        // The new batch is appended to messages and the adapter is given the combined list.
        messages.addAll(loadMore);
        adapter.setItems(messages);
    }
}
