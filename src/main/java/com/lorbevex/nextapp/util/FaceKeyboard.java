/*
 * Shows a paged smiley picker under an input box and edits that box's text when cells are tapped.
 * One shared instance comes from getInstance. toggleFacePanel must run before any tap, since it
 * stores the EditText and, on its first call, builds five grid pages whose clicks come back to
 * onToggle through FaceItemClickListener. onToggle inserts the tapped smiley string at the cursor
 * or deletes backward. release only clears the shared reference, so the next getInstance builds a
 * fresh instance.
 */
package com.lorbevex.nextapp.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.FaceGridAdapter;
import com.lorbevex.nextapp.callback.IntBoolCallback;
import com.evnolor.custom.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部的表情选取面板,外部如果新建了，一定要进行销毁（release()）
 */
public class FaceKeyboard implements IntBoolCallback {

	private static FaceKeyboard instance;

	private Context context;

	/**
	 * Set by the first toggleFacePanel call and kept for the life of this instance.
	 */
	private View rootView;

	private ViewPager viewPager;

	private EditText editText;

	private String[] smileys;

	private FaceKeyboard(Context context) {
		this.context = context;
		smileys = context.getResources().getStringArray(
				R.array.chat_smiley_list);
	}

	/**
	 * When an instance exists, the context passed in is ignored; a new context takes effect only
	 * after release().
	 */
	public static FaceKeyboard getInstance(Context context) {
		if (instance == null) {
			instance = new FaceKeyboard(context);
		}
		return instance;
	}

	/**
	 * 对表情viewPager进行初始化
	 */
	private void initViewPager(View view, IntBoolCallback callback) {
		viewPager = (ViewPager) view.findViewById(R.id.include_face_viewpager);
		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.include_face_viewpager_indicator);
		List<View> views = new ArrayList<View>();
		Integer[] allIcons = AppUtils.getSmileyResIds();
		// The same page number i goes to both the grid adapter and the click listener, so the
		// index built from a tap matches the icon shown on that page.
		for (int i = 0; i < 5; i++) {
			GridView gv = new GridView(context);
			gv.setNumColumns(6);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gv.setHorizontalSpacing(10);
			gv.setVerticalSpacing(10);
			gv.setGravity(Gravity.CENTER);
			gv.setSelector(R.drawable.item_bg_selector);
			gv.setAdapter(new FaceGridAdapter(allIcons, context, i));
			gv.setOnItemClickListener(new FaceItemClickListener(callback, i));
			views.add(gv);
		}
		viewPager.setAdapter(new FacePagerAdapter(context, views));
		indicator.setViewPager(viewPager);
	}

	/**
	 * 必须调用，不然会持有Activity的Context，不断增加引用
	 */
	public void release() {
		instance = null;
	}

	/**
	 * 表情按钮的点击事件委托
	 */
	@Override
	public void onToggle(int index, boolean isDeleteIcon) {
		Editable editable = editText.getText();
		// Edits happen at the selection start; a selected range is not replaced.
		int selection = editText.getSelectionStart();
		if (isDeleteIcon) {
			if (selection != 0) {
				boolean hasDeleted = false;
				//先获取到光标前的字符串进行表情定位
				String text = editable.toString();
				String subText = text.substring(0, selection);
				//判断光标前的字符串以表情结尾的话，先删除表情，不按字符删除
				for (int i = 0; i < smileys.length; i++) {
					// Smileys are checked in array order, and the first one that ends the text
					// before the cursor is removed whole; for example, a 4-char smiley ending at
					// cursor 10 removes chars 6 to 9.
					if (subText.endsWith(smileys[i])) {
						hasDeleted = true;
						editable.delete(selection - smileys[i].length(),
								selection);
						break;
					}
				}
				// With no smiley match, one char before the cursor is removed; at cursor 0 nothing
				// is deleted.
				if (!hasDeleted)
					editable.delete(selection - 1, selection);
			}
		} else {
			editable.insert(selection, String.valueOf(smileys[index]));
		}
	}

	/**
	 * 点击某个入口切换FacePanel的显示和隐藏
	 */
	public void toggleFacePanel(View view, EditText editText) {
		this.editText = editText;
		// Only the first view passed is used; later calls flip that stored view between VISIBLE
		// and GONE and ignore the view argument, though editText is replaced on every call.
		if (rootView == null) {
			rootView = view;
			initViewPager(view, this);
			rootView.setVisibility(View.VISIBLE);
		} else {
			rootView.setVisibility(rootView.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		}
	}
}
