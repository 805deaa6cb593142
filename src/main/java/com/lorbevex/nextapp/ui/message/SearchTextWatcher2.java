/*
 * Drives the member search while the field is edited. Empty or null text hides the result list.
 * Other text shows the result list and clears the background's click listener. Any unfinished
 * search task is cancelled, and a new SearchMemberTask is started with the uppercased text.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框编辑文本的监听处理
 */
class SearchTextWatcher2 implements TextWatcher {

    final SelectGroupMemberListUI activity;

    SearchTextWatcher2(SelectGroupMemberListUI activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (s != null) {
            // Old results are cleared before any new search starts.
            activity.searchResults.clear();
            if (s.toString().length() <= 0) {
                activity.searchListBackground.setVisibility(View.GONE);
            } else {
                activity.searchListBackground.setVisibility(View.VISIBLE);
                activity.searchBackground.setOnClickListener(null);
                // Uppercased so that it compares with the uppercased pinyin in SearchMemberTask.
                String target = s.toString().toUpperCase();
                // Only one search runs at a time, so results of an older query cannot overwrite a
                // newer one.
                if (activity.searchTask != null && activity.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                    try {
                        activity.searchTask.cancel(true);
                    } catch (Exception e) {

                    }
                }
                activity.searchTask = new SearchMemberTask(activity);
                activity.searchTask.execute(target);
            }
        } else {
            activity.searchListBackground.setVisibility(View.GONE);
        }
    }
}
