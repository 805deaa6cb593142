/*
 * Shows a small popup strip of four action buttons and reports which one was tapped as an index
 * through MenuCallback. The constructor inflates the layout, sizes the window and wires each
 * button to its own listener class. Those listeners read actionListener from this popup, so
 * setActionListener has to be called before any button is tapped. setLiked and setFavorited swap
 * the icons of the support and favourite buttons to match the current state.
 */
package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;

public class MoreActionPopup extends PopupWindow{

	/**
	 * Package-private so the four click listeners can read it. They call it without a null check,
	 * so it must be set before a tap.
	 */
	MenuCallback actionListener;
	private Context context;
	public MoreActionPopup(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dynamic_more_layout, null);
		setContentView(layout);
		// The window is 200 dp by 40 dp, converted to pixels for this context.
		setWidth(AppUtils.dpToPx(context, 200.0F));
		setHeight(AppUtils.dpToPx(context, 40.0F));
		setAnimationStyle(R.style.AnimationFade);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		
		// Each button sends a fixed index: support 0, reply 1, favourite 2, forward 3.
		layout.findViewById(R.id.dynamic_add_support).setOnClickListener(new MoreSupportClickListener(this));
		layout.findViewById(R.id.dynamic_add_replay).setOnClickListener(new MoreReplyClickListener(this));
		layout.findViewById(R.id.dynamic_add_fav).setOnClickListener(new MoreFavClickListener(this));
		layout.findViewById(R.id.dynamic_add_forward).setOnClickListener(new MoreForwardClickListener(this));
	}
	
	public void setActionListener(MenuCallback actionListener) {
		this.actionListener = actionListener;
	}
	
	public void setLiked(boolean isLiked) {
		ImageView image = (ImageView)getContentView().findViewById(R.id.dynamic_add_support);
		if (isLiked) {
			image.setImageResource(R.drawable.like_on);
		} else {
			image.setImageResource(R.drawable.like_off);
		}
	}
	
	public void setFavorited(boolean isFavorited) {
		ImageView image = (ImageView)getContentView().findViewById(R.id.dynamic_add_fav);
		if (isFavorited) {
			image.setImageResource(R.drawable.mark_dynamic);
		} else {
			image.setImageResource(R.drawable.mark_dynamic_default);
		}
	}
}
