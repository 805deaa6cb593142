/*
 * Shows friend recommendations in a list, with a button leading to the add-contact-friends flow.
 * Each resume starts a background RecommendLoadRunnable, and a registered broadcast receiver is
 * held from initData until onDestroy. Leaving the screen marks stored recommendations as read. The
 * adapter and the item-click handler both read friendList, so its contents must match the rows
 * shown.
 */
package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.FriendRecommendAdapter;
import com.lorbevex.nextapp.model.FriendRecommentVo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;

import java.util.List;

public class RecommentContactListUI extends BaseFragmentActivity implements AdapterView.OnItemClickListener{

    /**好友推荐列表**/
    List friendList;

    FriendRecommendAdapter adapter;

    private ImageView addButton = null;

    private ListView listView;

    private FriendRecommendReceiver receiver;

    @Override
    protected void initLayout() {
        setContentView(R.layout.public_list_layout);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        addButton = (ImageView) findViewById(R.id.toAdd);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setEmptyView(findViewById(R.id.emptyBody));
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.new_friends));
        // The adapter receives whatever list friendList refers to at this moment.
        adapter = new FriendRecommendAdapter(friendList,this);
        listView.setAdapter(adapter);
        receiver = new FriendRecommendReceiver(this);
        // The receiver listens for the friend-recommendation broadcast action. It is kept in a
        // field so onDestroy can unregister it.
        registerReceiver(receiver, new IntentFilter("com.lorbevex.nextapp.service.xmppservice.friendrecomment"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
        case R.id.toAdd:
            // If the tempGxb preference (default false) is set, the user goes straight to the
            // add-contact-friends screen. Otherwise a dialog asks first, and its OK action runs
            // RecommendAddFriendsCallback.
            if(PrefsHelper.getBooleanDefaultFalse(this,"userinfo","tempGxb")){
                startActivity(new Intent(this, AddContactFriendsNewUI.class));
                AppUtils.applyTransition(this, false);
            }else{
                MyViewDialogFragment mdf = new MyViewDialogFragment();
                mdf.setTexts(getString(R.string.notif),getString(R.string.yueni_accect_contact));
                mdf.setOkListener(new RecommendAddFriendsCallback(this));
                mdf.show(getSupportFragmentManager(), "mdf");
            }
            break;
        }

    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initData has registered anything. Unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,long id) {
        UserInfo user = new UserInfo();
        user.setUid(((FriendRecommentVo)friendList.get(position)).getUid());
        user.setNickname(((FriendRecommentVo)friendList.get(position)).getUname());
        user.setThumb(((FriendRecommentVo)friendList.get(position)).getThumb());
        AppUtils.openUserInfo(this, user, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing marks the stored friend recommendations as read.
        ChatDatabaseManager.getInstance().markFriendRecommentRead();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is started on every resume, so repeated resumes reload the list each time.
        new Thread(new RecommendLoadRunnable(this)).start();
    }
}
