package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DiscussGroupSettingGridView extends GridView {

	public DiscussGroupSettingGridView(Context context) {
		super(context);
	}

	public DiscussGroupSettingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// swallow move events so the grid itself never scrolls
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure at the full height of the content
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec has beside its mode.
		// AT_MOST lets every row be measured, so an enclosing scroll view shows them all.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
