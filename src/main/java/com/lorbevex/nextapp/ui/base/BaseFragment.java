package com.lorbevex.nextapp.ui.base;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.ToastHelper;

/**
 * Base of the app's fragments: toasts that are safe while the fragment is detached.
 */
public class BaseFragment extends Fragment {

	/** Shows a toast; does nothing once the fragment has left its activity. */
	public void showToast(String text) {
		if (getActivity() != null) {
			ToastHelper.show(getActivity(), text);
		}
	}

	/** Shows the server's error message, or the generic error text when it sent none. */
	public void showError(String message) {
		if (getActivity() != null) {
			showToast(TextUtils.isEmpty(message) ? getString(R.string.error) : message);
		}
	}
}
