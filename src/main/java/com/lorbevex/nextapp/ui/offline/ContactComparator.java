package com.lorbevex.nextapp.ui.offline;

import android.text.TextUtils;

import com.lorbevex.nextapp.model.P2pUserInfo;

import java.util.Comparator;

class ContactComparator implements Comparator {
    final OffLineSocialUI socialUI;

    ContactComparator(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
    }

    // orders by online time when the order setting is "1", otherwise by unread count
    public int compareContacts(P2pUserInfo a, P2pUserInfo b) {
        int result = -1;
        if(TextUtils.equals("1", this.socialUI.finalOrder)) {
            if(a.getOnlineTime() < b.getOnlineTime()) {
                result = 1;
            } else if(a.getOnlineTime() == b.getOnlineTime()) {
                result = 0;
            }
        }
        else if(a.getUnread() < b.getUnread()) {
            result = 1;
        } else if(a.getUnread() == b.getUnread()) {
            result = 0;
        }

        return result;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareContacts(((P2pUserInfo)first), ((P2pUserInfo)second));
    }
}
