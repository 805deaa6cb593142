/*
 * Entry screen that offers four scene categories as tappable icons. A tap on an icon records its
 * category, 1 to 4, on the shared DatingUtils instance and opens DatingSceneSecondUI with that
 * category. The launcher, roaming and scene extras are copied over from this screen's intent. A
 * clicked flag blocks repeated taps from opening several screens until onPause clears it.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.share.DatingUtils;
import com.lorbevex.nextapp.util.AppUtils;

public class DatingSceneUI extends BaseFragmentActivity {
	private View eatIcon;
	private View drinkIcon;
	private View playIcon;
	private View happyIcon;
	/**
	 * Set on the first handled tap and reset only in onPause.
	 */
	private boolean clicked = false;

	@Override
	protected void initLayout() {
		setContentView(R.layout.dating_scene_layout);
	}

	@Override
	protected void initViews() {
		eatIcon = findViewById(R.id.dating_scene_eat_icon);
		drinkIcon = findViewById(R.id.dating_scene_drink_icon);
		playIcon = findViewById(R.id.dating_scene_play_icon);
		happyIcon = findViewById(R.id.dating_scene_happy_icon);
	}

	@Override
	protected void initListeners() {
		eatIcon.setOnClickListener(this);
		drinkIcon.setOnClickListener(this);
		playIcon.setOnClickListener(this);
		happyIcon.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.title_dating_scene));
		DatingUtils.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// ignore further taps until the activity is paused
		if (!clicked) {
			// Set before the id switch, so a click on a view other than the four icons starts
			// nothing yet still blocks taps until the next pause.
			clicked = true;
			Intent secondUI = new Intent(this, DatingSceneSecondUI.class);
			secondUI.putExtra("isLauncher",
					getIntent().getStringExtra("isLauncher"));
			boolean isRoam = getIntent().getBooleanExtra("isRoam", false);
			double lat = getIntent().getDoubleExtra("lat", 0);
			double lon = getIntent().getDoubleExtra("lon", 0);
			// Coordinates are copied only in roaming mode; lat and lon default to 0 when absent.
			if (isRoam) {
				secondUI.putExtra("isRoam", isRoam);
				secondUI.putExtra("lat", lat);
				secondUI.putExtra("lon", lon);
			}
			secondUI.putExtra("isFromScene",
					getIntent().getBooleanExtra("isFromScene", false));
			// Eat, drink, play and happy map to categories 1, 2, 3 and 4, which
			// DatingSceneSecondUI turns into the matching icon.
			switch (v.getId()) {
			case R.id.dating_scene_eat_icon:
				DatingUtils.getInstance().setCategory(1);
				secondUI.putExtra("category", 1);
				startActivity(secondUI);
				AppUtils.applyTransition(this, false);
				break;
			case R.id.dating_scene_drink_icon:
				DatingUtils.getInstance().setCategory(2);
				secondUI.putExtra("category", 2);
				startActivity(secondUI);
				AppUtils.applyTransition(this, false);
				break;
			case R.id.dating_scene_play_icon:
				DatingUtils.getInstance().setCategory(3);
				secondUI.putExtra("category", 3);
				startActivity(secondUI);
				AppUtils.applyTransition(this, false);
				break;
			case R.id.dating_scene_happy_icon:
				DatingUtils.getInstance().setCategory(4);
				secondUI.putExtra("category", 4);
				startActivity(secondUI);
				AppUtils.applyTransition(this, false);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Deregisters from DatingUtils, mirroring the addActivity call in initData.
		DatingUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Leaving the screen re-enables taps, so coming back from the next screen allows a new
		// choice.
		clicked = false;
		super.onPause();
	}
}
