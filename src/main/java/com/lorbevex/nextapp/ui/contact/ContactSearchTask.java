/*
 * Filters SelectContactUI.locatedUsers by a search string in the background. On the UI thread, it
 * replaces searchResults with the matches while holding owner.lock and refreshes resultAdapter.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.AsyncTask;

import com.lorbevex.nextapp.city.PinyinUtils;
import com.lorbevex.nextapp.model.LocatedUser;

import java.util.ArrayList;
import java.util.List;

class ContactSearchTask extends AsyncTask<String, Void, String> {
    List<LocatedUser> results = new ArrayList<LocatedUser>();
    final SelectContactUI owner;

    ContactSearchTask(SelectContactUI ui) {
        owner = ui;
    }

    @Override
    protected String doInBackground(String... params) {
        return filterContacts(params);
    }

    /**
     * params[0] is matched case-sensitively against the uppercased pinyin of each nickname and
     * against the raw nickname. A user matching either is added once. Matches build up in the
     * results field, and the method returns null.
     */
    protected String filterContacts(String... params) {
        String searchString = params[0];
        for (int i = 0; i < owner.locatedUsers.size(); i++) {
            LocatedUser u = owner.locatedUsers.get(i);
            boolean pinyin = PinyinUtils.toPinyin(u.getNickname())
                    .toUpperCase().indexOf(searchString) > -1;
            boolean city = u.getNickname().indexOf(searchString) > -1;
            if (pinyin || city) {
                results.add(u);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        applySearchResult(s);
    }

    protected void applySearchResult(String s) {
        synchronized (owner.lock) {
            owner.searchResults.clear();
            owner.searchResults.addAll(results);
            owner.resultAdapter.notifyDataSetChanged();
        }
    }
}
