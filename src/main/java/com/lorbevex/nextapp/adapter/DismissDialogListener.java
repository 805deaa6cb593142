/*
 * Dialog button handler whose click only closes the dialog it belongs to, whatever button was
 * pressed.
 */
package com.lorbevex.nextapp.adapter;

import android.content.DialogInterface;

	class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

		/**
		 * OfflineSocialClickListener builds this for the OK button of its notice dialog.
		 */
		DismissDialogListener(OfflineSocialClickListener offlineSocialClickListener) {
			super();
			this.container = offlineSocialClickListener;
		}

		final OfflineSocialClickListener container;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}
