/*
 * Shows the text passed in the "text" extra, with smileys replaced by NextApplication.dataManager.
 * Tapping the background calls AppUtils.applyTransition through ShowTextClickListener. The hooks
 * are filled by BaseFragmentActivity, and initData reads the textView set in initViews.
 */
package com.lorbevex.nextapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;

public class ShowTextUI extends BaseFragmentActivity {

	private CharSequence text;
	private TextView textView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.ui_show_text);
	}

	@Override
	protected void initViews() {
		textView = (TextView) findViewById(R.id.show_text);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.bg).setOnClickListener(new ShowTextClickListener(this));
	}
	
	@Override
	protected void initData() {
		// The extra is optional. Any exception while reading it is swallowed, and text stays null.
		if (getIntent() != null && getIntent().getExtras() != null) {
			try {
				Bundle extras = getIntent().getExtras();
				text = extras.getString("text");
			} catch (Exception e) {
			}
		}
		// Null or empty text is not shown. The screen instead makes the same applyTransition call
		// as a background tap.
		if (!TextUtils.isEmpty(text)) {
			textView.setText(NextApplication.dataManager.replaceSmileys(text));
		} else {
			AppUtils.applyTransition(this, true);
		}
	}
}
