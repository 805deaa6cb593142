/*
 * Runs the screen for composing and publishing a post ("dynamic") that has text, up to nine photos
 * and a read-permission level. initViews looks up the views, and initListeners and initData then
 * use those fields, so they need it to have run first. Camera shots are written to photoFile, then
 * compressed and appended to photoList. DynamicPhotoAdapter renders that same list, and
 * adjustGridHeight resizes the grid after each change. publishDynamic sends the trimmed text,
 * readPerm, photoList and groupId to AppUtils.publishDynamic with a DynamicCallback.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DynamicPhotoAdapter;
import com.lorbevex.nextapp.adapter.OnPhotoDeleteListener;
import com.lorbevex.nextapp.adapter.PhotoActionCallback;
import com.lorbevex.nextapp.custom.DetectsSoftKeyboard;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.custom.OnToggleListener;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.ui.setting.PhotoGroupUI;
import com.lorbevex.nextapp.ui.socialcircle.PrivacySettingUI;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.DirectoryManager;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChoiceOption;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.io.File;
import java.util.ArrayList;

public class CreateDynamicUI extends BaseFragmentActivity implements
		View.OnClickListener, OnPhotoDeleteListener, PhotoActionCallback, OnToggleListener {

	private ImageView takePictureIv, fromAlbumIv;
	private ImageView faceIv = null;
	Dialog progressDialog;
	EditText contentEdit = null;
	View faceView;
	/**
	 * Target file for the camera. takePicture sets it, request 10 in onActivityResult reads it,
	 * and it is saved across recreation.
	 */
	private File photoFile = null;
	private LocalBroadcastManager broadcastManager = null;
	/**
	 * The same list instance is shared with photoAdapter and passed to PhotoGroupUI. The picture
	 * buttons stop adding once it holds exactly 9 entries.
	 */
	ArrayList<ChoiceOption> photoList = null;
	GridView photoGrid = null;
	DynamicPhotoAdapter photoAdapter = null;
	private String content = "";
	private ScrollView scrollView = null;
	private DetectsSoftKeyboard keyboardLayout = null;
	private RelativeLayout faceLayout = null;
	private TextView rightBtn = null;
	private RelativeLayout privacyLayout = null;
	/**
	 * Read-permission code sent with the post. It starts as "0" (public) and is replaced by the
	 * "readperm" extra returned from PrivacySettingUI.
	 */
	private String readPerm = "0";
	private TextView privacyTv = null;
	private AlwaysMarqueeTextView titleTv = null;
	/**
	 * Taken from the "gid" extra, defaulting to 0. Any nonzero value hides the privacy row and
	 * disables its click in initData.
	 */
	int groupId;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new CreateDynamicHandler(this);

	/**
	 * Maps a permission code to a label. Null or empty gives public, "0" public, "1" friends only,
	 * "2" social only, and any other value, such as "3", falls through to personal.
	 */
	private String privacyLabel(String perm) {
		String privacy = "";
		if (!TextUtils.isEmpty(perm)) {
			if (TextUtils.equals("0", perm)) {
				privacy = getResources().getString(R.string.privacy_public);
			} else if (TextUtils.equals("1", perm)) {
				privacy = getResources().getString(R.string.only_friends);
			} else if (TextUtils.equals("2", perm)) {
				privacy = getResources().getString(R.string.only_social);
			} else {
				privacy = getResources().getString(R.string.only_personal);
			}
		} else {
			privacy = getResources().getString(R.string.privacy_public);
		}
		return privacy;
	}

	/**
	 * Registered in initData for the action "create_dynamic_child_photo_filter" and unregistered
	 * in onDestroy.
	 */
	BroadcastReceiver photoReceiver = new PhotoFilterReceiver(this);

	/**
	 * The image loader's memory cache is cleared before anything else. Text that is only
	 * whitespace trims to empty, so it shows a toast and sends no request. Otherwise the loading
	 * dialog is kept in progressDialog while the request runs.
	 */
	private void publishDynamic() {
		NextApplication.imageLoader.clearMemoryCache();
		content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastHelper.show(CreateDynamicUI.this, "请输入动态内容...");
		} else {
			progressDialog = LoadingDialogs.show(CreateDynamicUI.this, null,
					null);
			AppUtils.publishDynamic(content, readPerm, CreateDynamicUI.this,
					photoList, NetRequest.getInstance(),
					new DynamicCallback(this), groupId);
		}
	}

	private void takePicture() {
		try {
			// Each call builds a fresh file name under the upload path. EXTRA_OUTPUT makes the
			// camera write the full image there, and request code 10 pairs this with case 10 in
			// onActivityResult.
			photoFile = new File(AppPaths.getUploadPath(),
					ImageUtils.createImageFileName());
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			CreateDynamicUI.this.startActivityForResult(captureIntent, 10);
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.show(CreateDynamicUI.this, "无法启动相机");
		}
	}

	@Override
	public void onPhotoDelete(int position) {
		// Only an empty list is guarded. After the removal the adapter is handed the same list
		// again and the grid is resized to the new count.
		if (!photoList.isEmpty()) {
			photoList.remove(position);
			photoAdapter.setPhotos(photoList);
			adjustGridHeight(photoGrid);
		}
	}

	Handler refreshHandler = new DynamicPhotoHandler(this);

	// Grows the grid by one row for every three photos, up to three rows
	public void adjustGridHeight(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		// The cast requires the grid's parent to be a LinearLayout. Example: 4 photos give the
		// 250dp branch and 7 give 375dp. With no adapter, the height is left unchanged.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
				.getLayoutParams();
		if (listAdapter != null) {
			int length = listAdapter.getCount();
			if (length > 0 && length <= 3) {
				params.height = AppUtils.dpToPx(this, 125.0F);
			} else if (length > 3 && length <= 6) {
				params.height = AppUtils.dpToPx(this, 250.0F);
			} else {
				params.height = AppUtils.dpToPx(this, 375.0F);
			}
			gridView.setLayoutParams(params);
		}
	}

	@Override
	public void onToggle(boolean shown) {
		// Called by keyboardLayout when the soft keyboard toggles. When the keyboard hides,
		// faceLayout is kept visible if the face panel itself is showing.
		if (shown && !faceLayout.isShown()) {
			faceLayout.setVisibility(View.VISIBLE);
		} else if (!faceView.isShown()) {
			faceLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.create_dynamic);
	}

	@Override
	protected void initViews() {
		// Only looks up views. The listener and data setup read these fields, so this must run
		// before them.
		titleTv = (AlwaysMarqueeTextView) findViewById(R.id.app_title);
		keyboardLayout = (DetectsSoftKeyboard) findViewById(R.id.layout);
		faceLayout = (RelativeLayout) findViewById(R.id.faceRelative);
		takePictureIv = (ImageView) findViewById(R.id.takePicture);
		fromAlbumIv = (ImageView) findViewById(R.id.fromAlbum);
		scrollView = (ScrollView) findViewById(R.id.dynamicScrollView);
		faceView = findViewById(R.id.chatting_face_view);
		photoGrid = (GridView) findViewById(R.id.createDynamicGv);
		privacyLayout = (RelativeLayout) findViewById(R.id.privacyLinear);
		privacyTv = (TextView) findViewById(R.id.finalPrivacyTv);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rightBtn = (TextView) findViewById(R.id.app_btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(getString(R.string.create_tv_dynamic));
		faceIv = (ImageView) findViewById(R.id.faceIv);
		contentEdit = (EditText) findViewById(R.id.dynamicContent);
	}

	@Override
	protected void initListeners() {
		keyboardLayout.setListener(this);
		findViewById(R.id.app_back).setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		faceIv.setOnClickListener(this);
		takePictureIv.setOnClickListener(this);
		fromAlbumIv.setOnClickListener(this);
		// Touching the grid or the scroll view goes to the helper touch listeners, each given this
		// activity.
		photoGrid.setOnTouchListener(new PopupDismissTouchListener(this));
		scrollView.setOnTouchListener(new KeyboardDismissTouchListener(this));
	}

	@Override
	protected void initData() {
		// Deletes the external-storage ".nextapp/dynamic" folder on every start, so files from an
		// earlier session are not carried over.
		String dirPath = Environment.getExternalStorageDirectory().getPath()
				+ "/.nextapp/dynamic";
		DirectoryManager.deleteRecursively(new File(dirPath));
		titleTv.setText(getString(R.string.create_dynamic));
		broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(photoReceiver, new IntentFilter(
				"create_dynamic_child_photo_filter"));
		photoList = new ArrayList<ChoiceOption>();
		// The adapter gets the very list that onActivityResult and onPhotoDelete change. This
		// activity is registered as both its delete listener and its photo-action callback.
		photoAdapter = new DynamicPhotoAdapter(this, photoList);
		photoAdapter.setPhotoListener(this, this);
		photoGrid.setAdapter(photoAdapter);
		adjustGridHeight(photoGrid);
		groupId = getIntent().getIntExtra("gid", 0);
		if (groupId != 0) {
			privacyLayout.setOnClickListener(null);
			findViewById(R.id.privacyPermTv).setVisibility(View.INVISIBLE);
			privacyTv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void finish() {
		// Because finish is overridden, every way of closing this screen plays the same exit
		// animation.
		super.finish();
		overridePendingTransition(R.anim.push_left_to_middle_in,
				R.anim.push_middle_to_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				// Compresses the shot to at most 1280x1280 and saves it as thumbPath, then saves a
				// screen thumbnail of that result as smallPath. The option keeps the original path
				// in name, the compressed copy in icon and the small copy in value, and is marked
				// selected.
				if (photoFile.exists()) {
					ChoiceOption option = new ChoiceOption();
					String thumbPath = ImageUtils.saveIndexedThumb(
							ImageUtils.compressImageFile(
									photoFile.getAbsolutePath(), 1280, 1280, 150),
							1280, true).getPath();
					String smallPath = ImageUtils.saveIndexedThumb(
							ImageUtils.getScreenThumbnail(thumbPath, true), 20,
							true).getPath();
					option.name = photoFile.getAbsolutePath();
					option.icon = thumbPath;
					option.value = smallPath;
					option.selected = true;
					photoList.add(option);
					photoAdapter.setPhotos(photoList);
					adjustGridHeight(photoGrid);
				}
				break;
			// Result from PrivacySettingUI. data must carry "readperm", and the label is refreshed
			// through privacyLabel.
			case 0:
				if (resultCode == RESULT_OK) {
					readPerm = data.getStringExtra("readperm");
					privacyTv.setText(privacyLabel(readPerm));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app can cause this activity to be recreated before the result arrives. Saving
		// the path lets onRestoreInstanceState rebuild photoFile, so case 10 can still find the
		// shot.
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getAbsolutePath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String path = savedInstanceState.getString("photoFile");
		if (path != null) {
			photoFile = new File(path);
		}
	}

	@Override
	public void onBackPressed() {
		// Closes at once only when the text is empty and there are no photos. Otherwise it asks
		// for confirmation, and the "mdf" tag lookup stops a second dialog from stacking. The text
		// is not trimmed here, so whitespace counts as content.
		if (TextUtils.isEmpty(contentEdit.getText().toString())
				&& photoAdapter.getCount() == 0) {
			super.onBackPressed();
		} else {
			if (getSupportFragmentManager().findFragmentByTag("mdf") == null) {
				MyViewDialogFragment mdf = new MyViewDialogFragment();
				mdf.setTexts(getString(R.string.logout_warn),
						getString(R.string.are_you_sure_to_edit));
				mdf.setOkListener(new CreateDynamicCloseListener(this));
				mdf.show(getSupportFragmentManager(), "mdf");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_back:
			AppUtils.hideKeyboard(this);
			// Same test as onBackPressed, but the confirm action uses CreateDynamicBackListener.
			// The face panel is hidden before a direct finish.
			if (!TextUtils.isEmpty(contentEdit.getText().toString())
					|| photoAdapter.getCount() != 0) {
				if (getSupportFragmentManager().findFragmentByTag("mdf") == null) {
					MyViewDialogFragment mdf = new MyViewDialogFragment();
					mdf.setTexts(getString(R.string.logout_warn),
							getString(R.string.are_you_sure_to_edit));
					mdf.setOkListener(new CreateDynamicBackListener(this));
					mdf.show(getSupportFragmentManager(), "mdf");
				}
			} else {
				if (faceView.isShown()) {
					faceView.setVisibility(View.GONE);
				}
				AppUtils.hideKeyboard(this);
				finish();
			}
			break;
		case R.id.app_btn_right:
			AppUtils.hideKeyboard(this);
			publishDynamic();
			break;
		case R.id.faceIv:
			AppUtils.hideKeyboard(this);
			FaceKeyboard.getInstance(this).toggleFacePanel(faceView, contentEdit);
			break;
		case R.id.takePicture:
			AppUtils.hideKeyboard(this);
			if (faceView.isShown()) {
				faceView.setVisibility(View.GONE);
			}
			// The limit is checked by equality with 9, so a tap with nine photos shows the limit
			// toast instead of opening the camera.
			if (photoList.size() == 9) {
				ToastHelper.show(this, getString(R.string.max_upload_privacy_9));
			} else {
				takePicture();
			}
			break;
		case R.id.fromAlbum:
			AppUtils.hideKeyboard(this);
			if (faceView.isShown()) {
				faceView.setVisibility(View.GONE);
			}
			if (photoList.size() == 9) {
				ToastHelper.show(this, getString(R.string.max_upload_privacy_9));
			} else {
				// The current list and a maximum of 9 go to the picker. It is started without a
				// request code, so its selections cannot come back through onActivityResult.
				Intent photoGroup = new Intent(this, PhotoGroupUI.class);
				photoGroup.putExtra("list", photoList);
				photoGroup.putExtra("comeFrom", "CreateDynamicUI");
				photoGroup.putExtra("maxNum", 9);
				startActivity(photoGroup);
				AppUtils.applyTransition(CreateDynamicUI.this, false);
			}
			break;
		case R.id.privacyLinear:
			// Request code 0 pairs with case 0 in onActivityResult, and the current readPerm is
			// passed in as the starting choice.
			Intent intent = new Intent(this, PrivacySettingUI.class);
			intent.putExtra("readperm", readPerm);
			startActivityForResult(intent, 0);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.dynamicContent:
			if (faceView.isShown()) {
				faceView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the FaceKeyboard instance obtained for this activity and removes the receiver
		// registered in initData. The null check covers a destroy that happens before initData
		// ran.
		FaceKeyboard.getInstance(this).release();
		if (broadcastManager != null && photoReceiver != null) {
			broadcastManager.unregisterReceiver(photoReceiver);
		}
	}
}
