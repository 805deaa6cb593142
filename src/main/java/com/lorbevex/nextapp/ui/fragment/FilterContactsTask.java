package com.lorbevex.nextapp.ui.fragment;

import android.os.AsyncTask;

import com.lorbevex.nextapp.city.PinyinUtils;
import com.lorbevex.nextapp.model.LocatedUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the friend list for the search box in the background: a friend matches when the
 * upper-cased query occurs in the pinyin of the nickname or in the nickname itself. The matches
 * replace searchResults on the UI thread.
 */
class FilterContactsTask extends AsyncTask<String, Void, String> {

    final MainContactFragmentUI fragment;
    private final List matches = new ArrayList();

    FilterContactsTask(MainContactFragmentUI fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        String query = params[0];
        List friends;
        synchronized (fragment.friendsLock) {
            friends = new ArrayList(fragment.friendList);
        }
        for (int i = 0; i < friends.size() && !isCancelled(); i++) {
            LocatedUser user = (LocatedUser) friends.get(i);
            String nickname = user.getNickname() == null ? "" : user.getNickname();
            boolean pinyin = PinyinUtils.toPinyin(nickname).toUpperCase().indexOf(query) > -1;
            boolean name = nickname.toUpperCase().indexOf(query) > -1;
            if (pinyin || name) {
                matches.add(user);
            }
        }
        return query;
    }

    @Override
    protected void onPostExecute(String query) {
        synchronized (fragment.searchLock) {
            fragment.searchResults.clear();
            fragment.searchResults.addAll(matches);
            fragment.lastSearchCount = matches.size();
            if (fragment.searchResultAdapter != null) {
                fragment.searchResultAdapter.setContacts(fragment.searchResults);
            }
        }
    }
}
