package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.city.CityComparator;
import com.lorbevex.nextapp.city.PinyinUtils;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.LocatedUser;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the friends of every friend group from the local database off the UI thread, sorts them
 * by the pinyin of their nicknames and puts them into the contact list on the UI thread.
 */
class LoadContactsThread extends Thread {

    final MainContactFragmentUI fragment;

    LoadContactsThread(MainContactFragmentUI fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List groups;
        final List users = new ArrayList();
        try {
            groups = ChatDatabase.getInstance().listGroups();
            for (Object g : groups) {
                List members = ((GroupInfo) g).getUserList();
                if (members == null) {
                    continue;
                }
                for (Object m : members) {
                    UserInfo user = (UserInfo) m;
                    LocatedUser u = new LocatedUser();
                    u.setUid(user.getUid());
                    u.setNickname(user.getNickname());
                    u.setAvatar(user.getAvatar());
                    u.setGender(user.getGender());
                    u.setAge(user.getAge());
                    u.setNote(user.getNote());
                    u.setRemark(user.getRemark());
                    u.setSightml(user.getSightml());
                    u.setDistance(user.getDistance());
                    u.setAddress(user.getAddress());
                    u.setLastLoginTime(user.getLastLoginTime());
                    u.setCityName(PinyinUtils.toPinyin(user.getNickname()));
                    users.add(u);
                }
            }
            Collections.sort(users, new CityComparator());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() == null) {
                    return;
                }
                synchronized (fragment.friendsLock) {
                    fragment.friendGroups.clear();
                    fragment.friendGroups.addAll(groups);
                    fragment.groupCount = groups.size();
                    fragment.friendList.clear();
                    fragment.friendList.addAll(users);
                }
                fragment.contactAdapter.updateList(fragment.friendList);
                fragment.contactCountView.setText(fragment.getString(R.string.contact_num, users.size()));
            }
        });
    }
}
