package com.lorbevex.nextapp.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores the reply of friend/friend_group (a "data" array of groups, each with its "userlist") in
 * the local database, off the UI thread: the groups and friends of the reply are saved, friends and
 * groups the server no longer has are removed. Then the pull-to-refresh ends and the list is
 * reloaded from the database.
 */
class ParseContactsThread extends Thread {

    final MainContactFragmentUI fragment;
    private final JSONObject response;

    ParseContactsThread(MainContactFragmentUI fragment, JSONObject response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONArray data = response == null ? null : response.optJSONArray("data");
            if (data != null) {
                ChatDatabase database = ChatDatabase.getInstance();
                Set<String> uids = new HashSet<String>();
                Set<Integer> gids = new HashSet<Integer>();
                database.beginTransaction();
                try {
                    for (int i = 0; i < data.length(); i++) {
                        GroupInfo group = new GroupInfo().fromJson(data.optJSONObject(i));
                        if (group == null) {
                            continue;
                        }
                        gids.add(group.getGid());
                        database.saveGroup(group);
                        List users = group.getUserList();
                        if (users == null) {
                            continue;
                        }
                        for (Object u : users) {
                            UserInfo user = (UserInfo) u;
                            uids.add(user.getUid());
                            database.saveFriend(user, group.getGid());
                        }
                    }
                    for (Object g : database.listGroups()) {
                        GroupInfo local = (GroupInfo) g;
                        List users = local.getUserList();
                        if (users != null) {
                            for (Object u : users) {
                                String uid = ((UserInfo) u).getUid();
                                if (!uids.contains(uid)) {
                                    database.deleteFriend(uid);
                                }
                            }
                        }
                        if (!gids.contains(local.getGid()) && local.getGid() != 1) {
                            database.deleteGroup(local.getGid());
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.refreshLayout.setRefreshing(false);
                new LoadContactsThread(fragment).start();
            }
        });
    }
}
