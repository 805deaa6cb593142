/*
 * Touch listener that hides the soft keyboard when the search screen is touched.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.lorbevex.nextapp.util.AppUtils;

class HideKeyboardTouchListener
  implements View.OnTouchListener
{
	final NearbyGroupSearchFragment owner;

	 HideKeyboardTouchListener(NearbyGroupSearchFragment owner){
		 this.owner = owner;
	 }
	 
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
	  if(owner.getActivity()!=null){
		  AppUtils.hideKeyboard(owner.getActivity());
	  }
	  // Returning false leaves the touch unconsumed, so the touched view still handles it.
	  return false;
	}
}
