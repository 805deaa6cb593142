/*
 * Backs the main screen's pager with five fragments created once in the constructor and kept for
 * the adapter's lifetime; getItem returns the stored instance for a position rather than building
 * a new one.
 */
package com.lorbevex.nextapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbevex.nextapp.ui.fragment.MainContactFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainFoundFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainMessageFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MainYueNiFragmentUI;
import com.lorbevex.nextapp.ui.fragment.MySelfFragment;

import java.util.ArrayList;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList fragments= null;
	public MainFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList();
		fragments.add(new MainYueNiFragmentUI());
		fragments.add(new MainMessageFragmentUI());
		fragments.add(new MainContactFragmentUI());
		fragments.add(new MainFoundFragmentUI());
		fragments.add(new MySelfFragment());
	}

	@Override
	public int getCount() {
		// Fixed at five to match the fragments added in the constructor, so adding a tab means
		// changing both places.
		return 5;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment)fragments.get(position);
	}
}
