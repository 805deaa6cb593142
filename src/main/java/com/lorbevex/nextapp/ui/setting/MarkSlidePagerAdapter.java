package com.lorbevex.nextapp.ui.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages come straight from the activity's fragments list, so count and order always follow that
 * list.
 */
public class MarkSlidePagerAdapter extends FragmentPagerAdapter
{  
  final MarkUI markActivity;
  
  public MarkSlidePagerAdapter(MarkUI markActivity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.markActivity = markActivity;
  }

  public int getCount()
  {
    return this.markActivity.fragments.size();
  }

  public Fragment getItem(int position)
  {
    return (Fragment)this.markActivity.fragments.get(position);
  }
}
