package com.lorbevex.nextapp.ui.offline;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.R;

import java.util.List;

class SocialDataHandler extends Handler {
    final SocialDataLoader loader;

    SocialDataHandler(SocialDataLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        this.loader.socialUI.allPeople = (List) msg.obj;
        if (this.loader.socialUI.tabGroup.getCheckedRadioButtonId() == R.id.app_tab_left_btn) {
            this.loader.socialUI.showPasserHeader();
            this.loader.socialUI.filterPassers();
        }
    }
}
