/*
 * Runs on the Looper of the thread that built ContactLoadThread and rebuilds SelectContactUI's
 * contact state from the groups that thread sends. Each user in each group is skipped if its uid
 * is in selectedIds; otherwise it is copied into a LocatedUser. Users also found in resultContacts
 * get a clickable avatar added to selectedLayout. The flattened list is sorted with
 * CityComparator, given to contactAdapter and counted in countText, and a task is posted to scroll
 * the avatar row toward its end.
 */
package com.lorbevex.nextapp.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.city.CityComparator;
import com.lorbevex.nextapp.city.PinyinUtils;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.LocatedUser;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.Collections;
import java.util.List;

class ContactLoadHandler extends Handler {
    final ContactLoadThread loader;

    ContactLoadHandler(ContactLoadThread contactLoadThread) {
        loader = contactLoadThread;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both lists are cleared before refilling, so a repeated load does not duplicate entries.
        // msg.obj must be a List<GroupInfo>.
        loader.owner.groupList.clear();
        loader.owner.groupList.addAll((List<GroupInfo>) msg.obj);
        loader.owner.locatedUsers.clear();
        for (GroupInfo g : loader.owner.groupList) {
            if (g.getUserList() != null) {
                for (UserInfo user : (List<UserInfo>) g.getUserList()) {
                    boolean selected = false;
                    // A null or empty selectedIds skips the check, so no user is excluded.
                    if (loader.owner.selectedIds != null && !loader.owner.selectedIds.isEmpty()) {
                        for (String id : loader.owner.selectedIds) {
                            if (id.equals(user.getUid())) {
                                selected = true;
                                break;
                            }
                        }
                    }
                    if (selected) {
                        continue;
                    }
                    boolean exists = false;
                    if (loader.owner.resultContacts != null && !loader.owner.resultContacts.isEmpty()) {
                        for (UserInfo u : loader.owner.resultContacts) {
                            if (u.getUid().equals(user.getUid())) {
                                exists = true;
                                break;
                            }
                        }
                    }

                    LocatedUser u = new LocatedUser();
                    // A user found in resultContacts also gets a 40dp avatar in the row, tagged
                    // with their uid so a tap can identify them.
                    if (exists) {
                        u.setFriend(true);
                        ImageView avatar = new ImageView(loader.owner);
                        avatar.setTag(user.getUid());
                        avatar.setOnClickListener(new ContactAvatarClick(this, avatar));
                        // Each avatar is 40dp square with a 10dp left margin, so it takes 50dp of
                        // row width. ContactScrollTask uses that same 50dp step.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(loader.owner, 40), AppUtils.dpToPx(loader.owner, 40));
                        layoutParams.setMargins(AppUtils.dpToPx(loader.owner, 10), AppUtils.dpToPx(loader.owner, 5), 0, 0);
                        loader.owner.selectedLayout.addView(avatar, layoutParams);
                        NextApplication.displaySmallRoundAvatar(avatar, user.getAvatar());
                    }
                    u.setRemark(user.getRemark());
                    u.setAddress(user.getAddress());
                    u.setHobby(user.getHobby());
                    u.setNote(user.getNote());
                    u.setPhone(user.getPhone());
                    u.setAvatar(user.getAvatar());
                    u.setUid(user.getUid());
                    u.setNickname(user.getNickname());
                    u.setName(user.getName());
                    u.setGender(user.getGender());
                    u.setSightml(user.getSightml());
                    u.setFriend(user.isFriend());
                    u.setCityName(PinyinUtils.toPinyin(user.getNickname()));
                    loader.owner.locatedUsers.add(u);
                }
            }
        }
        // Posting with zero delay defers the scroll until after this handleMessage returns, so it
        // does not run while views are still being added.
        new Handler().postDelayed(new ContactScrollTask(this), 0);
        loader.owner.listView.setFastScrollEnabled(true);
        // The list is sorted before updateList, so the adapter receives it already in
        // CityComparator order. countText shows locatedUsers.size(), which leaves out users
        // skipped as already selected.
        Collections.sort(loader.owner.locatedUsers, new CityComparator());
        loader.owner.contactAdapter.updateList(loader.owner.locatedUsers);
        loader.owner.countText.setText(loader.owner.getString(R.string.contact_num, loader.owner.locatedUsers.size()));
    }
}
