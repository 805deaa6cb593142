/*
 * Pages through picture URLs in a ViewPager. Each page inflates a frame, adds a ScanImageView and
 * loads its URL through NextApplication.displayNoneWithListener, with a loading listener that
 * receives the page's progress bar. The tap, long-press and load callbacks are stored in
 * package-visible fields, and the per-page listener objects are given this adapter.
 * getItemPosition returns POSITION_NONE, so every data change rebuilds all pages.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.imagescan.ScanImageView;

import java.util.List;

public class ScanPicAdapter extends PagerAdapter {
	
	OnTapListener clickListener = null;
	OnSelectionChangedListener longClickListener = null;
	OnPathSelectedListener loadListener = null;
	
	List picUrls;
	private Context context;


	

	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}

	boolean zoomEnabled = false;
	boolean showSendButton = false;
	
	/**
	 * One Button shared by every ScanImageView this adapter builds, so each createPage call
	 * replaces its click listener with a new ScanPicClickListener for this adapter.
	 */
	private Button actionButton;
	
	public ScanPicAdapter(List picUrls, Context context, boolean showSendButton) {
		this.picUrls = picUrls;
		this.showSendButton = showSendButton;
		
		actionButton = new Button(context);
		
		this.context = context;
	}
	
	/**
	 * Builds a page, attaches it at index 0 of the pager and returns its root view, which also
	 * serves as the page key; position must be within picUrls, whose elements are cast to String.
	 */
	public View createPage(ViewGroup container, int position) {
		
		
		
		
		View view = View.inflate(context, R.layout.item_photo_image, null);
		ScanImageView photoView = new ScanImageView(context, actionButton);
		((FrameLayout) view).addView(photoView, new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		// The progress bar is handed to the loading listener below.
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
		
		actionButton.setOnClickListener(new ScanPicClickListener(this));
		
		// The long-press listener captures this page's position.
		photoView.setOnLongClickListener(new ScanPicLongClickListener(this, position));
		
		NextApplication.displayNoneWithListener(photoView, (String) picUrls.get(position), new ScanPicLoadingListener(this, progressBar));
		
		((ViewPager) container).addView(view, 0);
		return view;
	}
	
	
	public void setOnPicClickListener(OnTapListener listener) {
		clickListener = listener;
	}
	
	public void setOnPicLoadListener(OnPathSelectedListener listener) {
		loadListener = listener;
	}
	
	public void setOnPicLongClickListener(OnSelectionChangedListener listener) {
		longClickListener = listener;
	}
	
	public void setPicUrls(List picUrls) {
		this.picUrls = picUrls;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page root that createPage returned as the key.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return picUrls == null ? 0 : picUrls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// setPicUrls also refreshes pages already on screen.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
		
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		return container == object;
	}

}
