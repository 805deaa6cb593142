package com.lorbevex.nextapp.ui.contact;

import android.support.v4.app.FragmentManager;

import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.FriendFragment;

/**
 * The profile screen of a user (a friend, a stranger or oneself). It only hosts FriendFragment,
 * which reads the same extras: "info" (UserInfo), "isRoam", "lat", "lon".
 */
public class FriendInfoUI extends BaseFragmentActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        FragmentManager manager = getSupportFragmentManager();
        // After a re-creation the fragment manager has already restored the fragment.
        if (manager.findFragmentById(android.R.id.content) == null) {
            manager.beginTransaction()
                    .add(android.R.id.content, FriendFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
