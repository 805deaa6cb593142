package com.lorbevex.nextapp.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevex.nextapp.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for picking interest tags. Every option is a check box, checked when it is in the
 * selected list. "确定" hands the listener a new list of the checked options (in option order) and
 * closes; "取消" just closes. The selected list given to the constructor is never changed, so the
 * caller can compare it with the result.
 */
public class InterestDialog extends Dialog {
	private static final int COLUMNS = 3;

	private final List selected;
	private final List options;
	private final List<CheckBox> boxes = new ArrayList<CheckBox>();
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
		Context context = getContext();
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		root.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(context);
		title.setText("兴趣爱好");
		title.setTextSize(18);
		title.setPadding(0, 0, 0, pad);
		root.addView(title);

		ScrollView scroll = new ScrollView(context);
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(grid);
		LinearLayout row = null;
		int count = options == null ? 0 : options.size();
		for (int i = 0; i < count; i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				grid.addView(row);
			}
			String option = String.valueOf(options.get(i));
			CheckBox box = new CheckBox(context);
			box.setText(option);
			box.setChecked(selected != null && selected.contains(option));
			row.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			boxes.add(box);
		}
		// Pads the last row so every box keeps a third of the width.
		if (row != null) {
			for (int i = count % COLUMNS; i > 0 && i < COLUMNS; i++) {
				row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
			}
		}
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons);

		setContentView(root);
	}

	/** Hands the checked options to the listener and closes. */
	private void confirm() {
		List<String> result = new ArrayList<String>();
		for (CheckBox box : boxes) {
			if (box.isChecked()) {
				result.add(box.getText().toString());
			}
		}
		dismiss();
		if (listener != null) {
			listener.onList(result);
		}
	}
}
