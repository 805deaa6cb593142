/*
 * Hosts the three roam pages (people, invites and scenes) in a ViewPager, all built from one
 * Bundle that holds the lat, lon and address from the launch intent. Tapping a tab image or
 * swiping changes the page. onPageSelected then disables the current tab's image and updates the
 * shared right title button, whose click goes to the people or scene fragment depending on
 * currentTab. The activity adds itself to the BaseFragmentActivity stacks in onCreate, removes
 * itself in onDestroy, and reports pause and resume to MobclickAgent.
 */
package com.lorbevex.nextapp.roam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class RoamUI extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Insertion order sets the page indices: 0 people, 1 invites, 2 scenes, which the tab, click
	 * and page handlers all use as fixed numbers.
	 */
	ArrayList fragments = new ArrayList();
	private ViewPager viewPager;
	private SlidePagerAdapter pagerAdapter;
	private ImageView roamPeopleBtn;
	private ImageView roamInviteBtn;
	private ImageView roamSceneBtn;
	private TextView rightButton;
	private RomaPeopleListFragment peopleFragment;
	private RoamInviteListFragment inviteFragment;
	private RomaSceneListFragment sceneFragment;
	/**
	 * Starts at 0, matching the page shown first.
	 */
	private int currentTab;

	private void bindViews() {
		roamPeopleBtn = (ImageView) findViewById(R.id.roam_people);
		roamInviteBtn = (ImageView) findViewById(R.id.roam_invite);
		roamSceneBtn = (ImageView) findViewById(R.id.roam_scene);
		rightButton = (TextView) findViewById(R.id.app_btn_right);
	}

	private void updateRightButton(int tab) {
		currentTab = tab;
		// Page 1 hides the button; any index other than 0 or 1 is treated as the scene page.
		if (tab == 0) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(peopleFragment.getSexFilter());
		} else if (tab == 1) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(sceneFragment.getTitle());
		}
	}

	private void setListeners() {
		rightButton.setOnClickListener(this);
		findViewById(R.id.app_back).setOnClickListener(this);
		roamPeopleBtn.setOnClickListener(this);
		roamInviteBtn.setOnClickListener(this);
		roamSceneBtn.setOnClickListener(this);
	}

	private void setupPager() {
		((AlwaysMarqueeTextView) findViewById(R.id.app_title))
				.setText(R.string.title_roam);
		// The disabled image marks the selected tab, as onPageSelected does for later pages.
		roamPeopleBtn.setEnabled(false);

		viewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 3 covers both neighbours of any page, so the views of all three fragments are
		// kept while paging.
		viewPager.setOffscreenPageLimit(3);

		peopleFragment = new RomaPeopleListFragment();
		// The same Bundle instance goes to all three fragments; absent extras give 0.0 coordinates
		// and a null address.
		Bundle b = new Bundle();
		b.putDouble("lat", getIntent().getDoubleExtra("lat", 0.0D));
		b.putDouble("lon", getIntent().getDoubleExtra("lon", 0.0D));
		b.putString("address", getIntent().getStringExtra("address"));
		peopleFragment.setArguments(b);
		fragments.add(peopleFragment);

		inviteFragment = new RoamInviteListFragment();
		inviteFragment.setArguments(b);
		fragments.add(inviteFragment);

		sceneFragment = new RomaSceneListFragment();
		sceneFragment.setArguments(b);
		fragments.add(sceneFragment);

		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		rightButton.setVisibility(View.VISIBLE);
		// The stored value is an index into the sex filter array, e.g. "2" shows sex[2], and an
		// empty or missing value falls back to entry 0; the people fragment reads the same
		// preference for its gender code.
		String localFilter = PrefsHelper.getString(this, "userinfo",
				"nearby_people_filter");
		String[] sex = getResources().getStringArray(R.array.sex_filter_nearby);
		if (!TextUtils.isEmpty(localFilter)) {
			int index = Integer.parseInt(localFilter);
			rightButton.setText(sex[index]);
		} else {
			rightButton.setText(sex[0]);
		}
	}

	/**
	 * Fragments call this to relabel the button. The text is dropped unless their tab is the one
	 * showing, so a background page cannot overwrite another tab's label.
	 */
	public void setRightButtonText(String text, int tab) {
		if (currentTab == tab)
			rightButton.setText(text);
	}

	/**
	 * Plays the slide-out animation after the activity is asked to finish.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_to_middle_in,
				R.anim.push_middle_to_right_out);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == roamPeopleBtn.getId())
			viewPager.setCurrentItem(0, true);
		else if (checkedId == roamInviteBtn.getId())
			viewPager.setCurrentItem(1, true);
		else if (checkedId == roamSceneBtn.getId()) {
			viewPager.setCurrentItem(2, true);
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.app_back)
			finish();
		else if (id == R.id.app_btn_right) {
			// Tab 1 has no right-button action, since its button is hidden.
			if (currentTab == 0)
				peopleFragment.showFilterDialog();
			else if (currentTab == 2)
				sceneFragment.toggleCategoryBg();
		} else if (id == R.id.roam_people)
			viewPager.setCurrentItem(0, true);
		else if (id == R.id.roam_invite)
			viewPager.setCurrentItem(1, true);
		else if (id == R.id.roam_scene)
			viewPager.setCurrentItem(2, true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(View.inflate(this, R.layout.roam_layout, null));
		// Kept in both shared stacks until onDestroy removes it.
		BaseFragmentActivity.activityStack.add(this);
		BaseFragmentActivity.nonChatStack.add(this);
		bindViews();
		setListeners();
		// bindViews must run first, because setListeners and setupPager use the fields it fills.
		setupPager();
	}

	protected void onDestroy() {
		super.onDestroy();
		BaseFragmentActivity.activityStack.remove(this);
		BaseFragmentActivity.nonChatStack.remove(this);
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Keeps the right button and the tab images in step with the page, whether it was reached by a
	 * swipe or a tab click.
	 */
	public void onPageSelected(int index) {
		updateRightButton(index);
		if (index == 0) {
			roamPeopleBtn.setEnabled(false);
			roamInviteBtn.setEnabled(true);
			roamSceneBtn.setEnabled(true);
		} else if (index == 1) {
			roamInviteBtn.setEnabled(false);
			roamPeopleBtn.setEnabled(true);
			roamSceneBtn.setEnabled(true);
		} else {
			roamSceneBtn.setEnabled(false);
			roamPeopleBtn.setEnabled(true);
			roamInviteBtn.setEnabled(true);
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Serves the fragments list directly, so its size and order set the page count and positions.
	 */
	public class SlidePagerAdapter extends FragmentPagerAdapter {

		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) fragments.get(position);
		}

	}

}
