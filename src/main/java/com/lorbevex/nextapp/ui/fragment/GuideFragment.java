/*
 * Shows a full-size LinearLayout whose background is the drawable resource id passed to
 * newInstance.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class GuideFragment extends Fragment {
	private int layoutResId = 1;

	public static GuideFragment newInstance(int layoutResId) {
		GuideFragment f = new GuideFragment();
		f.layoutResId = layoutResId;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// newInstance sets the id on a field rather than in the arguments, so when the system
		// recreates the fragment the id is restored from the value that onSaveInstanceState saved.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("GuideFragment:Guide")) {
				layoutResId = savedInstanceState.getInt("GuideFragment:Guide");
			}
		}
		LinearLayout linearLayout = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setBackgroundResource(layoutResId);
		return linearLayout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("GuideFragment:Guide", layoutResId);
	}
}
