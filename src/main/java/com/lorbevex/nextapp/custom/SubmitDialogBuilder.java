/*
 * Builds and shows a themed confirmation dialog with an optional title, a message or a custom
 * content view, and up to two buttons. The setters only store values and return the builder for
 * chaining. show or showAsSystemAlert then inflates a fresh layout, applies the stored values,
 * shows the dialog and stretches its window to full width. Button taps go through small relay
 * classes that read positiveListener or negativeListener from this builder at tap time. The dialog
 * field keeps the most recently built dialog, and setCancelable acts on that dialog.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;

/**
 * @Description 提交对话框
 */
public class SubmitDialogBuilder {

	private CustomDialog dialog;
	private String positiveText;
	private String negativeText;
	private String title;
	private String message;
	private Context context;
	private View customView;
	/**
	 * The relay reads this field when the button is tapped, so a later change still takes effect.
	 * A relay is only attached, though, if the field was non-null when show ran.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	/**
	 * Zero keeps the layout's own button text colour. Any other value is applied to both buttons,
	 * in show only.
	 */
	private int buttonTextColor = 0;

	public SubmitDialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Each call inflates a new layout, creates a new dialog and replaces the dialog field. It
	 * returns the dialog that is now showing.
	 */
	public CustomDialog show() {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog = new CustomDialog(context, R.style.SubmitDialog);
		View view = mInflater.inflate(R.layout.submit_dialog_layout, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.title)).setText(title);
		// A null or empty title hides both the title text and its divider.
		if (TextUtils.isEmpty(title)) {
			view.findViewById(R.id.title).setVisibility(View.GONE);
			view.findViewById(R.id.title_line).setVisibility(View.GONE);
		}
		// set the positive button
		if (positiveText != null) {
			((TextView) view.findViewById(R.id.positiveButton))
					.setText(positiveText);
			// Without a listener no click handler is set here.
			if (positiveListener != null) {
				((TextView) view.findViewById(R.id.positiveButton))
						.setOnClickListener(new SubmitDialogPositiveListener(
								this, dialog));
			}
			// When the positive button is the only button, it gets the centre-style background
			// instead of its paired one.
			if (negativeText == null) {
				((TextView) view.findViewById(R.id.positiveButton))
						.setBackgroundResource(R.drawable.btn_dialog_format_center_selector);
			}
		} else {
			// if no confirm button just set the visibility to GONE
			view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			// line2 is hidden whenever either button is missing, so it shows only when both
			// buttons are present.
			view.findViewById(R.id.line2).setVisibility(View.GONE);
		}
		if (buttonTextColor != 0) {
			((TextView) view.findViewById(R.id.positiveButton))
					.setTextColor(buttonTextColor);
		}
		// set the negative button
		if (negativeText != null) {
			((TextView) view.findViewById(R.id.negativeButton))
					.setText(negativeText);
			if (negativeListener != null) {
				((TextView) view.findViewById(R.id.negativeButton))
						.setOnClickListener(new SubmitDialogNegativeListener(
								this, dialog));
			}
			// Mirrors the positive case: a lone negative button gets the centre-style background.
			if (positiveText == null) {
				((TextView) view.findViewById(R.id.negativeButton))
						.setBackgroundResource(R.drawable.btn_dialog_format_center_selector);
			}
		} else {
			// if no cancel button just set the visibility to GONE
			view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			view.findViewById(R.id.line2).setVisibility(View.GONE);
		}
		if (buttonTextColor != 0) {
			((TextView) view.findViewById(R.id.negativeButton))
					.setTextColor(buttonTextColor);
		}
		// set the content message
		if (message != null) {
			((TextView) view.findViewById(R.id.message)).setText(message);
		} else if (customView != null) {
			((LinearLayout) view.findViewById(R.id.content))
					.removeAllViews();
			// The custom view is used only when no message was set. It replaces every child of the
			// content area and gets 10 dp margins on the left and right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(AppUtils.dpToPx(context, 10.0F), 0,
					AppUtils.dpToPx(context, 10.0F), 0);
			((LinearLayout) view.findViewById(R.id.content)).addView(
					customView, params);
		}
		dialog.setContentView(view);
		dialog.show();
		// After showing, the window attributes are set to match the parent's width and wrap the
		// content's height.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	public SubmitDialogBuilder setPositiveButton(int buttonTextId,
			DialogInterface.OnClickListener listener) {
		// The resource must be plain text, because getText returns a CharSequence that is cast to
		// String here.
		this.positiveText = (String) context.getText(buttonTextId);
		this.positiveListener = listener;
		return this;
	}

	public SubmitDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public SubmitDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public SubmitDialogBuilder setCustomView(View view) {
		this.customView = view;
		return this;
	}

	public SubmitDialogBuilder setPositiveButton(String positiveText,
			DialogInterface.OnClickListener listener) {
		this.positiveText = positiveText;
		this.positiveListener = listener;
		return this;
	}

	public SubmitDialogBuilder setNegativeButton(String negativeText,
			DialogInterface.OnClickListener listener) {
		this.negativeText = negativeText;
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Sets whether the dialog is cancelable or not.
	 */
	public void setCancelable(boolean cancelable) {
		// Only affects a dialog already built by show or showAsSystemAlert. Called before either,
		// it does nothing, and a later show creates a new dialog without this setting.
		if (dialog != null) {
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
		}
	}

	/**
	 * Works like show, with these differences: the window is a system alert, the title is shown
	 * only when showTitle is true, and the Window relay listeners are used. It also never applies
	 * buttonTextColor and returns nothing.
	 */
	public void showAsSystemAlert(boolean showTitle) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog = new CustomDialog(context, R.style.SubmitDialog);
		// The window type is set before the dialog is shown. System alert windows need the
		// platform's overlay permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		View view = mInflater.inflate(R.layout.submit_dialog_layout, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Unlike show, this path leaves the title divider visible when the title is hidden.
		if (showTitle) {
			((TextView) view.findViewById(R.id.title)).setText(title);
		} else {
			((TextView) view.findViewById(R.id.title)).setVisibility(View.GONE);
		}
		// set the positive button
		if (positiveText != null) {
			((TextView) view.findViewById(R.id.positiveButton))
					.setText(positiveText);
			if (positiveListener != null) {
				((TextView) view.findViewById(R.id.positiveButton))
						.setOnClickListener(new SubmitDialogWindowPositiveListener(
								this, dialog));
			}
			if (negativeText == null) {
				((TextView) view.findViewById(R.id.positiveButton))
						.setBackgroundResource(R.drawable.btn_dialog_format_center_selector);
			}
		} else {
			// if no confirm button just set the visibility to GONE
			view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			view.findViewById(R.id.line2).setVisibility(View.GONE);
		}
		// set the negative button
		if (negativeText != null) {
			((TextView) view.findViewById(R.id.negativeButton))
					.setText(negativeText);
			if (negativeListener != null) {
				((TextView) view.findViewById(R.id.negativeButton))
						.setOnClickListener(new SubmitDialogWindowNegativeListener(
								this, dialog));
			}
			if (positiveText == null) {
				((TextView) view.findViewById(R.id.negativeButton))
						.setBackgroundResource(R.drawable.btn_dialog_format_center_selector);
			}
		} else {
			// if no cancel button just set the visibility to GONE
			view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			view.findViewById(R.id.line2).setVisibility(View.GONE);
		}
		// set the content message
		if (message != null) {
			((TextView) view.findViewById(R.id.message)).setText(message);
		} else if (customView != null) {
			((LinearLayout) view.findViewById(R.id.content))
					.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(AppUtils.dpToPx(context, 10.0F), 0,
					AppUtils.dpToPx(context, 10.0F), 0);
			((LinearLayout) view.findViewById(R.id.content)).addView(
					customView, params);
		}
		dialog.setContentView(view);
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	}
}
