/*
 * Filters the members of SelectGroupMemberListUI in the background for a search string. The
 * matches are kept in this task, and the result list and search adapter are replaced on the UI
 * thread. The String result is always null and not used.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.AsyncTask;

import com.lorbevex.nextapp.city.PinyinUtils;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索任务执行
 */
class SearchMemberTask extends AsyncTask<String, Void, String> {

    final SelectGroupMemberListUI activity;

    /**
     * Filled in doInBackground and read in onPostExecute; each task has its own list.
     */
    List<UserInfo> matches = new ArrayList<UserInfo>();

    SearchMemberTask(SelectGroupMemberListUI activity) {
        this.activity = activity;
    }

    /**
     * 过滤给定的搜索内容
     */
    protected String filterMembers(String... params) {
        String target = params[0];

        for (int i = 0; i < activity.adapter.getItems().size(); i++) {
            UserInfo member = (UserInfo) activity.adapter.getItems().get(i);
            // This match compares the uppercased pinyin of the nickname with target, anywhere in
            // it. For example, the target "ZHANG" matches a nickname whose pinyin contains
            // "zhang".
            boolean startMatched = PinyinUtils.toPinyin(member.getNickname())
                    .toUpperCase().indexOf(target) > -1;
            // The raw nickname is searched without case change, so it matches characters that have
            // no case.
            boolean containMatched = member.getNickname().indexOf(target) > -1;
            if (startMatched || containMatched) {
                matches.add(member);
            }
        }
        return null;
    }

    protected void showResults(String results) {
        // ui update
        synchronized (activity.syncLock) {
            activity.searchResults.clear();
            activity.searchResults.addAll(matches);
            activity.searchAdapter.setItems(activity.searchResults);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return filterMembers(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResults(result);
    }
}
