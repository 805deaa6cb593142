/*
 * Shows a list of label strings as checkboxes sized so three fit across the screen width. A label
 * shows as checked when it appears in selectedLabels. A LabelCheckedListener2 attached to each row
 * reports check changes to the StringBoolCallback set through setCheckedListener. The setters only
 * store references, so callers refresh the view themselves.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.callback.StringBoolCallback;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.List;

public class LabelAdapter2 extends BaseAdapter {
	
	private List labels;
	private Context context;
	/**
	 * Labels to show as checked, each compared to the row's label with equals; null means none are
	 * checked.
	 */
	private List selectedLabels;
	private int checkedBackgroundRes = 0;
	StringBoolCallback checkedListener;
	
	public LabelAdapter2(List labels, Context context){
		
		this.labels = labels;
		this.context = context;
	}
	public String getLabel(int position) {
		return (String) labels.get(position);
	}
	public void setCheckedListener(StringBoolCallback checkedListener) {
		this.checkedListener = checkedListener;
	}
	public void setSelectedLabels(List selectedLabels) {
		this.selectedLabels = selectedLabels;
	}

	@Override
	public int getCount() {
		return labels != null ? labels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelViewHolder labelViewHolder;
		if(convertView == null){
			labelViewHolder = new LabelViewHolder();
			convertView = View.inflate(context, R.layout.label_item, null);
			labelViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.label_text);
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)labelViewHolder.checkBox.getLayoutParams();
			// Takes four 16 dp gaps from the screen width and splits the rest three ways; at 1080
			// px and density 3 the width is (1080 - 192) / 3 = 296 px.
			layoutParams.width = (int)((dm.widthPixels - 4 * 16 * dm.density) / 3);
			layoutParams.setMargins(AppUtils.dpToPx(context, 12), 0, 0, 0);  
			labelViewHolder.checkBox.setPadding(0, AppUtils.dpToPx(context, 3), 0, AppUtils.dpToPx(context, 3));
			convertView.setTag(labelViewHolder);
		} else {
			labelViewHolder = (LabelViewHolder) convertView.getTag();
		}
		String label = (String) labels.get(position);
		if (checkedBackgroundRes > 0) {
			labelViewHolder.checkBox.setBackgroundResource(checkedBackgroundRes);
		} else {
			// A new listener on each bind ties it to this row's current label, since a recycled
			// checkbox may have shown another label.
			labelViewHolder.checkBox.setOnCheckedChangeListener(new LabelCheckedListener2(this, label));
		}
		labelViewHolder.checkBox.setText((CharSequence)labels.get(position));
		// The checked state is worked out again on every bind, so a recycled row does not keep the
		// previous label's state.
		boolean checked = false;
		if (selectedLabels != null) {
		    for (int i = 0; i < selectedLabels.size(); i++) {
	            String selected = (String) selectedLabels.get(i);
	            if (selected.equals(labels.get(position))) {
	                checked = true;
	            }
	        }
		}
		labelViewHolder.checkBox.setChecked(checked);
		return convertView;
	}
}
