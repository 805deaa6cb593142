/*
 * Shows the device's image albums in a grid and sends the current photo selection back through a
 * local broadcast. initLayout reads the incoming selection, limits and caller tag from the intent.
 * initViews and initListeners wire up the grid and the confirm button. initData labels the button
 * with the selection count and builds the album list from MediaStore. A child screen opened with
 * request code 100 can replace the selection, and the confirm button broadcasts selectedList on an
 * action chosen by comeFrom.
 */
package com.lorbevex.nextapp.ui.setting;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.AlbumAdapter;
import com.lorbevex.nextapp.model.ItemData;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;

import java.util.ArrayList;

public class PhotoGroupUI extends BaseFragmentActivity {
	private GridView albumGrid = null;
	private AlbumAdapter albumAdapter = null;
	private TextView rightButton;
	/**
	 * Photos chosen so far, passed in and out through the "list" extra. Stays null when the intent
	 * carries no extras.
	 */
	ArrayList selectedList = null;
	ArrayList albums;
	/**
	 * Caller tag that picks the broadcast action in onClick. readExtras may set it to null when
	 * the extra is missing, which the TextUtils.isEmpty checks tolerate.
	 */
	String comeFrom = "";
	/**
	 * Selection limit from "maxNum", 9 when the extra is absent.
	 */
	int maxNum = 0;
	/**
	 * Set on the first confirm tap, so repeated taps send only one broadcast.
	 */
	private boolean submitted;
	int canSelected = 0;
	
	/**
	 * Reads nothing when there are no extras. A missing or empty "list" is replaced by a fresh
	 * list, so later size() and addAll calls have a list to work on.
	 */
	private void readExtras() {
		if (getIntent().getExtras() != null) {
			if (getIntent().getSerializableExtra("list") != null) {
				selectedList = (ArrayList) getIntent().getSerializableExtra("list");
			}
			if (selectedList == null || selectedList.isEmpty()) {
				selectedList = new ArrayList();
			}
			comeFrom = getIntent().getExtras().getString("comeFrom");
			maxNum = getIntent().getExtras().getInt("maxNum", 9);
			canSelected = getIntent().getExtras().getInt("canSelected", 0);
		}
	}
	
	/**
	 * Groups images by bucket in one pass. Rows arrive newest first (DATE_TAKEN DESC), so the
	 * first row seen for a bucket supplies the album's name and cover, and each later row of that
	 * bucket only raises its kind. bucketIds and albums are parallel lists: the same index holds a
	 * bucket's id and its ItemData. Rows in buckets A, B, A give two albums, with A's kind raised
	 * once.
	 */
	private void loadAlbums(){
		albums = new ArrayList();
		ArrayList bucketIds = new ArrayList();
		String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ItemData itemData = new ItemData();
				itemData.label = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
				if (!bucketIds.contains(itemData.label)) {//判断相册分类是否有重复的
					itemData.value = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					// time holds the image's _ID, which getThumbnailPath uses to find the matching
					// thumbnail row.
					itemData.time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					String realPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
					// Uses the thumbnail path when the lookup returns one, otherwise the image's
					// own file path.
					itemData.remark = TextUtils.isEmpty(getThumbnailPath(itemData.time)) ? realPath:getThumbnailPath(itemData.time);
					albums.add(itemData);
					bucketIds.add(itemData.label);
				} else {
					// The position in bucketIds is also the bucket's position in albums, because
					// both lists gain entries together.
					int bucketIdIndex = bucketIds.indexOf(itemData.label);
					ItemData album = (ItemData) albums.get(bucketIdIndex);
					album.kind = album.kind + 1;
				}
			}
			cursor.close();
		}
		albumAdapter = new AlbumAdapter(this, albums);
		albumGrid.setAdapter(albumAdapter);
	}

	/**
	 * Queries the thumbnail table for rows whose IMAGE_ID equals imageId. Returns a path from the
	 * first match, or an empty string when nothing matches.
	 */
	public String getThumbnailPath(long imageId) {
		String path = "";
		String[] projection = new String[] {MediaStore.Images.Thumbnails.DATA,MediaStore.Images.Thumbnails.IMAGE_ID};
		String selection=MediaStore.Images.Thumbnails.IMAGE_ID+"= "+imageId;
		Cursor thumbnailsCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, null, null);
		Logger.info("KKK", "aaa thumbnailsCursor.getCount():"+thumbnailsCursor.getCount());
		int dataIndex = thumbnailsCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
		if (thumbnailsCursor.moveToFirst()) {
			path = thumbnailsCursor.getString(thumbnailsCursor.getInt(dataIndex));
		}
		thumbnailsCursor.close();
		return path;
	}
	
	@Override
	protected void initLayout() {
		// The no-title feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_group_layout);
		// Reads the extras here so selectedList exists when initData shows its size on the button.
		readExtras();
	}

	@Override
	protected void initViews() {
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		albumGrid = (GridView) findViewById(R.id.gridAlbum);
	}

	@Override
	protected void initListeners() {
		albumGrid.setOnItemClickListener(new PhotoGroupItemClickListener(this));
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.photo_group_child_scan));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.sure) + "(" + selectedList.size() + ")");
		
		albums = new ArrayList();
		
		loadAlbums();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 closes this screen as well. finish() does not return early, so the
        // request-100 branch below still runs.
        if(resultCode == 1){
        	finish();
        }
    	
    	// Code 100 with RESULT_OK brings back the full selection, which replaces the current one
    	// rather than being merged, and the button count is refreshed.
    	if (requestCode == 100 && resultCode == RESULT_OK) {
			ArrayList serializableExtra = (ArrayList) data.getSerializableExtra("list");
			if (serializableExtra != null) {
				selectedList.clear();
				selectedList.addAll(serializableExtra);
				rightButton.setText(getString(R.string.sure) + "(" + selectedList.size() + ")");
			}
    	}
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_btn_right:
			if (submitted) {
				return;
			}
			submitted = true;
			Intent intent = null;
			// CreateDynamicUI and ChattingUI each get their own action; any other or missing tag
			// falls back to child_photo_filter. The selection travels in the "list" extra.
			if (!TextUtils.isEmpty(comeFrom) && TextUtils.equals(comeFrom, "CreateDynamicUI")) {
				intent = new Intent("create_dynamic_child_photo_filter");
			} else if(!TextUtils.isEmpty(comeFrom) && TextUtils.equals(comeFrom, "ChattingUI")) {
				intent = new Intent("com.lorbevex.nextapp.ui.message.chattingui.photolist");
			} else {
				intent = new Intent("child_photo_filter");
			}
			intent.putExtra("list", selectedList);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			AppUtils.applyTransition(this, true);
			break;
		default:
			break;
		}
		// The base class also handles the click, whatever the view id.
		super.onClick(v);
	}
}
