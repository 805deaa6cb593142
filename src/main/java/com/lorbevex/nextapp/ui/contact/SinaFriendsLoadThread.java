/*
 * Reads contact groups with argument 2 from ContactDao off the UI thread. It fills owner.friends
 * before sending message 1, so the handler sees the new list.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.contact.db.ContactDao;

class SinaFriendsLoadThread extends Thread {
    final AddSinaWeiboFriendsUI owner;

    SinaFriendsLoadThread(AddSinaWeiboFriendsUI addSinaWeiboFriendsUI) {
        owner = addSinaWeiboFriendsUI;
    }

    @Override
    public void run() {
        owner.friends = ContactDao.getInstance().getContactGroups(2);
        owner.handler.sendEmptyMessage(1);
    }
}
