/*
 * Reads the type-3 contact groups away from the handler thread into the screen's friends field,
 * then posts message 1 so they are displayed.
 */
package com.lorbevex.nextapp.ui.contact;

import com.lorbevex.nextapp.contact.db.ContactDao;

class TencentFriendsLoadThread extends Thread {

    final AddTencentWeiboFriendsUI owner;

    TencentFriendsLoadThread(AddTencentWeiboFriendsUI ui) {
        owner = ui;
    }

    @Override
    public void run() {
        owner.friends = ContactDao.getInstance().getContactGroups(3);
        owner.handler.sendEmptyMessage(1);
    }
}
