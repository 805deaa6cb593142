package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SubmitDialogBuilder;
import com.lorbevex.nextapp.ui.offline.OffLineSocialUI;
import com.lorbevex.nextapp.util.AppUtils;

/**
 * Opens the offline social screen with the password flag set. On older devices it only shows a
 * notice.
 */
class OffLineSocialClickListener implements View.OnClickListener {
    final NearbyListAdapter adapter;

    OffLineSocialClickListener(NearbyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Below API 16 only a notice is shown instead of opening the offline screen
        if (Build.VERSION.SDK_INT < 16) {
            // The dialog's single button only dismisses it, so nothing is opened on this path.
            new SubmitDialogBuilder(adapter.context).setMessage(adapter.context.getString(R.string.enter_offline_notify)).setPositiveButton(R.string.ok, new DialogDismissListener(this)).show();
            return;
        }
        Intent intent = new Intent(adapter.context, OffLineSocialUI.class);
        intent.putExtra("isShowPass", true);
        adapter.context.startActivity(intent);
        AppUtils.setActivityAnim((Activity) adapter.context, false);
    }
}
