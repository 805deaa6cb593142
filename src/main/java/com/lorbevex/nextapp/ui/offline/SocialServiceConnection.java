package com.lorbevex.nextapp.ui.offline;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SocialServiceConnection implements ServiceConnection {
    final OffLineSocialUI socialUI;

    SocialServiceConnection(OffLineSocialUI ui) {
        super();
        this.socialUI = ui;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.socialUI.netService = ((AppNetServiceBinder) binder).getService();

        this.socialUI.netService.bindActivity(this.socialUI);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
