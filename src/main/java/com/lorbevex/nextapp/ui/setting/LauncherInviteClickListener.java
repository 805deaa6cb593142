/*
 * Opens the invite screen from the shop-scan screen when the bound view is tapped, then calls
 * AppUtils.applyTransition with false for the screen change.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.LauncherInviteUI;
import com.lorbevex.nextapp.util.AppUtils;

class LauncherInviteClickListener implements View.OnClickListener
{
	final ScanMoreShopUI activity;

	LauncherInviteClickListener(ScanMoreShopUI ui)
	{
		this.activity = ui;
	}

	@Override
	public void onClick(View view)
	{
		this.activity.startActivity(new Intent(this.activity, LauncherInviteUI.class));
		AppUtils.applyTransition(this.activity, false);
	}
}
