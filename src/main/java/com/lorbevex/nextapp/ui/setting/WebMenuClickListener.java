/*
 * Maps the index chosen in the web page menu to an action on the host screen. Index 0 shares to a
 * group, 1 picks a contact, 2 opens the group list with the single flag set, and 3 copies the
 * loaded URL to the clipboard.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.OnIndexSelectedListener;
import com.lorbevex.nextapp.ui.group.GroupListUI;
import com.lorbevex.nextapp.util.AppUtils;

class WebMenuClickListener implements OnIndexSelectedListener {
	final WebViewUI host;
	
	WebMenuClickListener(WebViewUI host) {
		this.host = host;
	}
	
	@Override
	public void onSelected(int index) {
		switch (index) {
		case 0:
			host.shareToGroup(null);
			break;
		case 1:
			host.selectContactToShare();
			break;
		case 2: {
			Intent intent = new Intent(host, GroupListUI.class);
			intent.putExtra("single", true);
			// Request code 100 identifies this result when it comes back to the host.
			host.startActivityForResult(intent, 100);
			AppUtils.applyTransition(host, false);
			break;
		}
		case 3: {
			ClipboardManager cmb = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(host.loadUrl);
			host.showToast(host.getString(R.string.copy_success));
			break;
		}
		// Any other index does nothing.
		default:
			break;
		}
	}
}
