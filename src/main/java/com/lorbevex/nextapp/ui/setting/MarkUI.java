/*
 * Hosts two swipeable pages, a DynamicMarkUI and a MyMarkUI, under two tab headers with a sliding
 * underline. onCreate inflates the layout and then runs initViews, bindClicks and setupPager in
 * that order, since setupPager sizes the underline that initViews finds. A tab tap and a page
 * swipe both end in animateIndicator, which slides the underline from currentOffset to the chosen
 * tab.
 */
package com.lorbevex.nextapp.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class MarkUI extends FragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private ViewPager pager;
	private MarkSlidePagerAdapter pagerAdapter;
	private DynamicMarkUI dynamicFragment;
	private MyMarkUI myMarkFragment;
	@SuppressWarnings("unused")
	private RelativeLayout titleLayout = null;
	View tabIndicator;
	private int currentIndex = 0;
	int currentOffset = 0;
	int tabWidth = 0;

	ArrayList fragments = new ArrayList(); 

	/**
	 * Slides the underline from currentOffset to newPos * tabWidth in a 300 ms decelerating move,
	 * and fillAfter keeps it at the end position once done. On a 1080-pixel-wide screen tabWidth
	 * is 540, so newPos 1 targets x = 540. MarkAnimationListener receives newPos so it can act
	 * when the move ends.
	 */
	private void animateIndicator(int newPos) {
		TranslateAnimation anim = new TranslateAnimation(currentOffset, tabWidth * newPos, 0, 0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		anim.setInterpolator(new DecelerateInterpolator());
		tabIndicator.startAnimation(anim);
		anim.setAnimationListener(new MarkAnimationListener(this, newPos));
	}
	protected void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.privacyTitle);
		tabIndicator = findViewById(R.id.lineRel);
	}

	protected void bindClicks() {
		findViewById(R.id.dynamicRel).setOnClickListener(this);
		findViewById(R.id.shopRel).setOnClickListener(this);
		findViewById(R.id.app_back).setOnClickListener(this);
	}
	/**
	 * Each tab, and so the underline, is half the display width, with a height of 2 dp. Both
	 * fragments are added to fragments before the adapter is built around this activity. With an
	 * offscreen limit of 3 and only two pages, the pager keeps both pages alive.
	 */
	protected void setupPager() {
		((AlwaysMarqueeTextView) this.findViewById(R.id.app_title))
				.setText(R.string.my_setting_my_mark);
		tabWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
		tabIndicator.setLayoutParams(new LinearLayout.LayoutParams(tabWidth,
				AppUtils.dpToPx(this, 2.0F)));
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOffscreenPageLimit(3);
		dynamicFragment = new DynamicMarkUI();
		fragments.add(dynamicFragment);
		myMarkFragment = new MyMarkUI();
		Bundle args = new Bundle();
		// MyMarkUI reads comeFrom from its arguments and passes it on when it opens a shop.
		args.putString("comeFrom", "MainSettingFragmentUI");
		myMarkFragment.setArguments(args);
		fragments.add(myMarkFragment);
		pagerAdapter = new MarkSlidePagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(this);
	}
	/**
	 * The exit transition is applied after finishing, so every close uses it, including the back
	 * button in onClick.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_to_middle_in,
				R.anim.push_middle_to_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back:
			finish();
			break;
		case R.id.dynamicRel:
			animateIndicator(0);
			pager.setCurrentItem(0, true);
			break;
		case R.id.shopRel:
			animateIndicator(1);
			pager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.mark_layout, null);
		setContentView(rootView);
		
		initViews();
		bindClicks();
		setupPager();
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		animateIndicator(position);
	}
    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics pause and resume calls are paired with the activity's own lifecycle
        // calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
