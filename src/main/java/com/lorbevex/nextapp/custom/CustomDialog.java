/*
 * Dialog subclass that only passes the context and theme resource on to Dialog.
 */
package com.lorbevex.nextapp.custom;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
