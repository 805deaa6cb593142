/*
 * Shows a screen saying the user has reached the group creation limit. The limit arrives as the
 * maxNum extra (0 when absent) and is filled into the text. The create button opens a chat with
 * uid "1" rather than creating a group.
 */
package com.lorbevex.nextapp.ui.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;

public class GroupFullUI extends BaseFragmentActivity {

	private TextView btnRight, createButton, descView, createNumView;
	private ImageView bgImage;
	private int maxNum;

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_group_list);
	}

	@Override
	protected void initViews() {
		btnRight = (TextView) findViewById(R.id.app_btn_right);
		createButton = (TextView) findViewById(R.id.group_create);
		descView = (TextView) findViewById(R.id.group_desc);
		createNumView = (TextView) findViewById(R.id.lgl_create_num);
		bgImage = (ImageView) findViewById(R.id.ge_bg1);
	}

	@Override
	protected void initListeners() {
		btnRight.setOnClickListener(this);
		createButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		maxNum = getIntent().getIntExtra("maxNum", 0);
		setTitle(R.string.title_group);
		descView.setText(R.string.group_create_full_text_1);
		createButton.setText(R.string.group_create_full_text_2);
		// The background image is sized to the full screen width at a 2:1 aspect ratio, so a width
		// of 1080px gives 1080x540.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams temparams = new LinearLayout.LayoutParams(
				screenWidth, screenWidth / 2);
		bgImage.setLayoutParams(temparams);
		AppUtils.setDrawable(this, R.drawable.group_create_bg1, bgImage);
		createNumView.setText(getString(R.string.group_create_full_text_3,
				maxNum + ""));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.group_create:
			// When the friend with uid "1" is stored locally, the chat opens with that friend's
			// uid, avatar and nickname. Otherwise it opens with uid "1", an empty avatar and a
			// fixed nickname, and the remaining arguments are the same in both calls.
			UserInfo lingluodahui = ChatDatabase.getInstance().getFriend(
					  "1");
			if (lingluodahui != null)
				AppUtils.openChat(this, lingluodahui.getUid(),
						lingluodahui.getAvatar(),
						lingluodahui.getNickname(), "1", 1, false, false,
						false, false, false);
			else
				AppUtils.openChat(this, "1", "", "约你小秘书",
						"1", 1, false, false, false, false,
						false);
			break;
		}
	}
}
