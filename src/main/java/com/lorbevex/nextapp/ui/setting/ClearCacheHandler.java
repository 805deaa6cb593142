/*
 * Ends the cache-clearing flow on this handler's thread by dismissing and forgetting the settings
 * screen's progress dialog if one is shown, then toasting that clearing finished; message contents
 * are ignored.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;

class ClearCacheHandler extends Handler
{
	final SettingUI activity;

	ClearCacheHandler(SettingUI ui)
	{
		// Handler() binds to the Looper of the thread that constructs it.
		super();
		this.activity = ui;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (this.activity.progressDialog != null)
		{
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
		ToastHelper.show(this.activity, this.activity.getString(R.string.finish_clear_cache));
	}
}
