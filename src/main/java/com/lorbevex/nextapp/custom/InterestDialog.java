package com.lorbevex.nextapp.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for picking interest tags. Every option is a checkable item, checked when it is in
 * the selected list. OK hands the listener a new list of the checked options (in option order) and
 * closes; Cancel just closes. The selected list given to the constructor is never changed, so the
 * caller can compare it with the result.
 */
public class InterestDialog extends Dialog {
	private final List selected;
	private final List options;
	private GridView grid;
	private ListCallback listener;

	public InterestDialog(Context context, List selected, List options) {
		super(context);
		this.selected = selected;
		this.options = options;
	}

	public void setListener(ListCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interest_dialog_layout);
		grid = (GridView) findViewById(R.id.interest_options);
		// The options as they are now: later changes to the list do not reach the dialog.
		grid.setAdapter(new ArrayAdapter(getContext(), R.layout.interest_dialog_item,
				options == null ? new ArrayList() : new ArrayList(options)));
		findViewById(R.id.interest_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.interest_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/** Each time the dialog shows, the ticks are the selected list's: ticks not saved are gone. */
	@Override
	protected void onStart() {
		super.onStart();
		for (int i = 0; i < grid.getCount(); i++) {
			grid.setItemChecked(i, selected != null && selected.contains(String.valueOf(grid.getItemAtPosition(i))));
		}
	}

	/** Hands the checked options to the listener and closes. */
	private void confirm() {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.isItemChecked(i)) {
				result.add(String.valueOf(grid.getItemAtPosition(i)));
			}
		}
		dismiss();
		if (listener != null) {
			listener.onList(result);
		}
	}
}
