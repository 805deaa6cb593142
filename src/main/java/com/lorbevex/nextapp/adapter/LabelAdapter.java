/*
 * Shows a list of String labels as check boxes. The constructor chosen sets the mode: a positive
 * background resource gives styled labels that report nothing. Otherwise each box gets a
 * LabelCheckedListener that passes changes to the StringBoolCallback. checkable sets the initial
 * checked state of every box, and compactLayout sizes boxes into three columns when a view is
 * first inflated.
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

public class LabelAdapter extends BaseAdapter{
	
	private List labels;
	private Context context;
	/**
	 * Package-visible, with checkable below, so LabelCheckedListener can read both when a box
	 * changes.
	 */
	StringBoolCallback listener;
	boolean checkable = false;

	/**
	 * Only the first constructor sets this; when it is above zero, getView applies it and installs
	 * no check listener.
	 */
	private int backgroundRes = 0;

	private boolean compactLayout = false;

	public LabelAdapter(List labels,Context context,int resId){
		this.labels = labels;
		this.context = context;
		this.backgroundRes = resId;
	}
	
	
	public LabelAdapter(List labels,Context context,StringBoolCallback listener,boolean compactLayout){
		this.labels = labels;
		this.context = context;
		this.listener = listener;
		this.compactLayout = compactLayout;
	}
	
	// 不同lable item
	public LabelAdapter(List labels,Context context,StringBoolCallback listener,boolean checkable, boolean compactLayout){
		this.labels = labels;
		this.context = context;
		this.listener = listener;
		this.checkable = checkable;
		this.compactLayout = compactLayout;
	}
	
	public String getLabel(int position){
		return (String) labels.get(position);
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
		CheckBoxHolder holder = null;
		if(convertView == null){
			holder = new CheckBoxHolder();
			convertView = View.inflate(context, R.layout.label_item, null);
		    holder.checkBox = (CheckBox)convertView.findViewById(R.id.label_text);
		    if(compactLayout){
		    	holder.checkBox = (CheckBox)convertView.findViewById(R.id.label_text);
		    	DisplayMetrics metrics = new DisplayMetrics();  
		    	metrics = context.getResources().getDisplayMetrics();
		    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.checkBox.getLayoutParams();
		    	// Splits the screen width, less 64dp, into three: a 1080px screen at density 3
		    	// gives (1080 - 192) / 3 = 296px per box.
		    	params.width = (int)((metrics.widthPixels - 64 * metrics.density)/3);
		    	params.setMargins(AppUtils.dpToPx(context, 12), 0, 0, 0);
		    	holder.checkBox.setPadding(0, AppUtils.dpToPx(context, 3), 0, AppUtils.dpToPx(context, 3));
		    }
			convertView.setTag(holder);
		}else{
			holder = (CheckBoxHolder)convertView.getTag();
		}
		final String label = (String) labels.get(position);
		// Clears the old listener before setChecked, so re-binding a recycled box does not fire a
		// callback for the previous label.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(checkable);
		holder.checkBox.setTag(label);
		if (backgroundRes > 0) {
			holder.checkBox.setBackgroundResource(backgroundRes);
			holder.checkBox.setTextColor(context.getResources().getColor(R.color.interest_cb_textcolor));
		}else{
			holder.checkBox.setOnCheckedChangeListener(new LabelCheckedListener(this,label));
		}
		holder.checkBox.setText(label);
		return convertView;
	}

}
