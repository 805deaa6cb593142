/*
 * Photo picker grid for one MediaStore bucket. initLayout reads the bucket id, the
 * already-selected list and the caller name from the intent; initData sets the confirm label and
 * calls loadImages, which needs selectedList and gridView set by then. Each image becomes a
 * ChoiceOption carrying its file path, its display path and whether it is already selected. Back
 * returns the selection as RESULT_OK, while confirm broadcasts it locally to an action chosen by
 * the caller name.
 */
package com.lorbevex.nextapp.ui.setting;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GalleryAdapter;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.model.ChoiceOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowGroupImageUI extends BaseFragmentActivity{
	String bucketId="";
	ArrayList<ChoiceOption> imageItems;
	private GridView gridView;
	private GalleryAdapter imageAdapter;
	TextView rightButton=null;
	String comeFrom="";
	ArrayList<ChoiceOption> selectedList;
	int canSelected=0;
	int maxNum;//最大选择数
	private boolean submitted;
	private List extraList;
	
	/**
	 * Pop effect: scales both axes together from 0.5 up to 1.6 and back down to 1.0 through 23
	 * keyframes in 250 ms.
	 */
	@SuppressLint("NewApi")
	void animateView(View v){
		float[] values = new float[] { 0.5f, 0.6f, 0.7f, 0.8f,0.9f, 1.0f, 1.1f, 1.2f,1.3f, 1.4f, 1.5f,1.6f, 1.55f,1.5f, 1.45f,1.4f, 1.35f,1.3f, 1.25f,1.2f, 1.15f,1.1f,1.0f};
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(v, "scaleX", values),
				ObjectAnimator.ofFloat(v, "scaleY", values)
				);
		set.setDuration(250).start();
	}
	private ArrayList loadImages() {
		imageItems=new ArrayList();
		String[] projection = {MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID};
		// Restricts the query to the one bucket and sorts by _ID ascending; the list is reversed
		// later, so IDs 3, 7, 9 show as 9, 7, 3.
		String selection = MediaStore.Images.Media.BUCKET_ID + "= "+bucketId;
		Cursor cursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,null, MediaStore.Images.Media._ID);

		int idpos = cursor.getColumnIndex(MediaStore.Images.Media._ID);
		int count = cursor.getCount();
		int listSize=selectedList.size();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			ChoiceOption filterInfo=new ChoiceOption();
			cursor.getInt(idpos);
			int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			long image_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));  
			String thumbPath=getThumbnailPath(image_id);
			filterInfo.name= cursor.getString(dataColumnIndex);
			// The grid shows the thumbnail when one was found, otherwise the full image path; name
			// keeps the full path for matching.
			filterInfo.value=TextUtils.isEmpty(thumbPath)?cursor.getString(dataColumnIndex):thumbPath;
			boolean isCheck=false;
			// Matches against selectedList by full path, so images picked earlier come back
			// checked; each image scans the whole list.
			for(int j=0;j<listSize;j++){
				if(TextUtils.equals(((ChoiceOption)selectedList.get(j)).name, filterInfo.name))
					isCheck=true;
			}
			if(isCheck)
				filterInfo.selected=true;
			imageItems.add(filterInfo);
		}
		cursor.close();
		Collections.reverse(imageItems);
		// A new adapter is built on each load, replacing whatever the grid held.
		imageAdapter = new GalleryAdapter(this,imageItems);
		gridView.setAdapter(imageAdapter);
		return imageItems;
	}
	public String getThumbnailPath(long image_id) {  
		String[] projection = {MediaStore.Images.Thumbnails.DATA,MediaStore.Images.Thumbnails.IMAGE_ID};
		String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "= "+image_id;
		Cursor thumbnailsCursor=getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,projection, selection, null,null);
		
		Logger.info("KKK", "aaa thumbnailsCursor.getCount():"+thumbnailsCursor.getCount());
             int column_index = thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);  
             String thumbnailPath = "";  
              // Only the first thumbnail row is read; with no row the empty string makes
              // loadImages fall back to the full path.
              if (thumbnailsCursor.moveToFirst()) {  
                     thumbnailPath = thumbnailsCursor.getString(thumbnailsCursor.getInt(column_index));  
             }  
             thumbnailsCursor.close();  
              return thumbnailPath;  
       } 
	@Override
	protected void initLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_image_activity);
		// With no extras, selectedList stays null and the defaults set at the fields remain.
		if(getIntent().getExtras()!=null){
			if(getIntent().getSerializableExtra("list")!=null){
					selectedList=(ArrayList)getIntent().getSerializableExtra("list");
			}
			if(selectedList==null||selectedList.isEmpty())
				selectedList=new ArrayList();
			comeFrom=getIntent().getExtras().getString("comeFrom");
			// Defaults: up to 9 picks and canSelected 0 when the caller sends neither.
			maxNum=getIntent().getExtras().getInt("maxNum", 9);
			bucketId=getIntent().getStringExtra("id");
			canSelected=getIntent().getExtras().getInt("canSelected", 0);
			
		}
	}

	@Override
	protected void initViews() {
		setTitleText(getString(R.string.photo_group_child_scan));
		rightButton=(TextView)findViewById(R.id.app_btn_right);
		gridView = (GridView) findViewById(R.id.gridGallery);
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new ImageItemClickListener(ShowGroupImageUI.this));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		setTitleText(getString(R.string.photo_group_scan));
		rightButton.setVisibility(View.VISIBLE);
		// The count comes from the same list extra read as strings; when that yields null the
		// label shows (0).
		extraList=getIntent().getExtras().getStringArrayList("list");
		if(extraList!=null)
			rightButton.setText(getString(R.string.sure)+"("+extraList.size()+")");
		else
			rightButton.setText(getString(R.string.sure)+"(0)");
		loadImages();
	}
	@Override
	public void onBackPressed() {
		// Back hands the current selection back as RESULT_OK, the same as the title-bar back
		// button.
		Intent returnIntent=new Intent();
		returnIntent.putExtra("list", selectedList);
		setResult(Activity.RESULT_OK, returnIntent);
		AppUtils.applyTransition(this, true);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.app_back:
			Intent returnIntent=new Intent();
			returnIntent.putExtra("list", selectedList);
			setResult(Activity.RESULT_OK, returnIntent);
			AppUtils.applyTransition(this, true);
			break;
		case R.id.app_btn_right:
			// submitted is never reset, so the confirm button broadcasts only once per screen.
			if (!submitted) {
				submitted = true;
				Intent intent=null;
				// CreateDynamicUI and ChattingUI each get their own action; any other caller, null
				// included, gets child_photo_filter.
				if(!TextUtils.isEmpty(comeFrom)&&TextUtils.equals(comeFrom, "CreateDynamicUI"))
					intent=new Intent("create_dynamic_child_photo_filter");
				else if(!TextUtils.isEmpty(comeFrom)&&TextUtils.equals(comeFrom, "ChattingUI"))
					intent=new Intent("com.lorbevex.nextapp.ui.message.chattingui.photolist");
				else
					intent=new Intent("child_photo_filter");
				intent.putExtra("list", selectedList);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				// Result code 1 with no data; on this path the list reaches the caller through the
				// broadcast instead.
				setResult(1);
				AppUtils.applyTransition(this, true);
			}
			break;
		default:
			break;
		}
	}
	
}
