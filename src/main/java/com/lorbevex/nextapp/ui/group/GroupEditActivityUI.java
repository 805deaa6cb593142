/*
 * Lets the user edit an existing group activity that arrives as a serialized ActivityDetail extra.
 * initData fills the form and the scene section from that object, and the click handlers, dialog
 * listeners and activity results update the same object as the user changes the scene, photo or
 * visibility. A new photo comes from the gallery or the camera and then goes through a crop
 * screen; the cropped file URI becomes the thumbnail. A local broadcast receiver for two scene
 * actions is registered in initData and unregistered in onDestroy. submitChanges checks the two
 * text fields, copies the form values into groupInfo, builds the request map and uploads it with
 * an optional thumbnail, handing the response to GroupEditJsonCallback.
 */
package com.lorbevex.nextapp.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.ui.share.DateTimePicker;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.model.ActivityDetail;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GroupEditActivityUI extends BaseFragmentActivity {

	/**
	 * Shared by every step: initData reads it, onActivityResult and the listeners change it, and
	 * submitChanges sends it. It stays null when the launch intent carried no extras.
	 */
	ActivityDetail groupInfo = null;
	/**
	 * Built in initData with keys "0", "1" and "2", and only the key equal to the loaded read
	 * permission maps to true.
	 */
	private Map selectionMap = null;

	ImageView shopIcon;
	TextView shopInfoView;
	TextView shopPriceView;
	AlwaysMarqueeTextView addressView;
	private ImageView avatarImage;
	private TextView timeView;
	private EditText titleEdit, detailEdit;
	TextView visibleScopeView;
	private TextView addressEditView;
	/**
	 * Read when the camera result (request 2) arrives, and cropping only starts when it is
	 * non-null.
	 */
	Uri photoUri;
	private Uri croppedUri;
	/**
	 * Copied into groupInfo's read permission on every submit; starts at "2" and is set to the
	 * loaded value in initData.
	 */
	String scopeType = "2";
	private TextView rightButton = null;
	private DateTimePicker timePicker = null;
	Dialog loadingDialog;
	TextView customShopAddressView = null;
	LinearLayout shopBgLayout;
	private LinearLayout addressBgLayout;
	View datingSceneItem = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new GroupEditResultHandler(this);
	/**
	 * Registered in initData only when groupInfo is present.
	 */
	BroadcastReceiver receiver = new GroupEditSceneReceiver(this);

	/**
	 * The detail field is checked before the title, so when both are empty only the detail message
	 * is shown. Any earlier loading dialog is dismissed before a new one is shown, which keeps at
	 * most one open, and the new one cannot be cancelled.
	 */
	private void submitChanges() {
		if (TextUtils.isEmpty(detailEdit.getText().toString())) {
			showToast("活动详情不能为空...T_T...");
		} else if (TextUtils.isEmpty(titleEdit.getText().toString())) {
			showToast("活动主题不能为空....T_T...");
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = LoadingDialogs.show(this, null, null);
			loadingDialog.setCancelable(false);
			// The picker text is parsed back to milliseconds and sent as whole seconds, so
			// 1500000000123 becomes "1500000000".
			long endTimeL = DateTimePicker.parseStopTime(timeView.getText()
					.toString());
			groupInfo.setEndTime(endTimeL / 1000 + "");
			groupInfo.setContent(detailEdit.getText().toString());
			groupInfo.setMessage(titleEdit.getText().toString());
			groupInfo.setReadPerm(scopeType);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NextApplication.currentUser.getUid());
			params.put("tid", groupInfo.getTid());
			// shop_id and category are sent only when a shop is attached. Every other key is put
			// whether or not its value is set.
			if (groupInfo.getShop() != null) {
				params.put("shop_id", groupInfo.getShop().getShopId());
				params.put("category", groupInfo.getShop().getCategory());
			}
			params.put("endtime", endTimeL / 1000 + "");
			params.put("scenetype", groupInfo.getSceneType());
			params.put("scenename", groupInfo.getSceneName());
			params.put("address", groupInfo.getPlace());
			params.put("active_lat", groupInfo.getLat());
			params.put("active_lng", groupInfo.getLng());
			params.put("content", groupInfo.getContent());
			params.put("invite", groupInfo.getMessage());
			params.put("readperm", groupInfo.getReadPerm());
			String path = null;
			// The cropped image is looked up in the image loader's disk cache by its URI string.
			// Without a crop, path stays null and is passed to getThumbnail as null.
			if (croppedUri != null) {
				File file = NextApplication.imageLoader.getDiscCache().get(
						croppedUri.toString());
				path = file.getPath();
			}
			Bitmap bitmap = null;
			// The thumbnail size is 40dp converted to pixels for this screen's density.
			bitmap = ImageUtils.getThumbnail(path,
					AppUtils.dpToPx(this, 40.0F));
			AppUtils.uploadWithImage("activity", "compile", params, bitmap,
					new GroupEditJsonCallback(this));
		}
	}

	/**
	 * The current read permission is parsed as the index preselected in the dialog.
	 * GroupEditItemSelectListener receives the choice together with the option labels.
	 */
	private void showVisibleScopeDialog() {
		String scopeOptions[] = getResources().getStringArray(
				R.array.group_activity_scope_array);
		int type = Integer.valueOf(groupInfo.getReadPerm());
		MyDialogFragment mdf = new MyDialogFragment(5, "请选择可见范围",
				R.array.group_activity_scope_array, type);
		mdf.setListener(new GroupEditItemSelectListener(this, scopeOptions));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	private void showPhotoPickDialog() {
		MyDialogFragment mdf = new MyDialogFragment(3, null,
				R.array.pick_photo_array);
		mdf.setListener(new PhotoSourceListener(this));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	/**
	 * Maps "0" and "1" to their own labels. Any other value, null included, maps to the third
	 * label.
	 */
	public String scopeText(String scope) {
		return TextUtils.equals("0", scope) ? "私密" : TextUtils
				.equals("1", scope) ? "公开" : "群内成员可见";
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.group_detail_edit);
		// Without extras, groupInfo stays null and only the transition animation is applied.
		if (getIntent() != null && getIntent().getExtras() != null) {
			groupInfo = (ActivityDetail) getIntent().getExtras().getSerializable(
					"groupInfo");
		} else {
			AppUtils.applyTransition(this, true);
		}
	}

	@Override
	protected void initViews() {
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		rightButton.setText(getString(R.string.finish));
		rightButton.setVisibility(View.VISIBLE);
		this.avatarImage = (ImageView) findViewById(R.id.avatar);
		this.customShopAddressView = (TextView) findViewById(R.id.customShopAddress);
		this.datingSceneItem = findViewById(R.id.dating_scene_item);
		this.titleEdit = (EditText) findViewById(R.id.title);
		this.shopIcon = (ImageView) findViewById(R.id.event_detail_shop_icon);
		this.timeView = (TextView) findViewById(R.id.time);
		this.detailEdit = (EditText) findViewById(R.id.detail);
		this.addressEditView = (TextView) findViewById(R.id.event_detail_address_edit);
		this.addressView = (AlwaysMarqueeTextView) findViewById(R.id.address);
		this.visibleScopeView = (TextView) findViewById(R.id.visibleScope);
		shopPriceView = (TextView) findViewById(R.id.event_detail_shop_price);
		shopInfoView = (TextView) findViewById(R.id.event_detail_shop_info);
		shopBgLayout = (LinearLayout) findViewById(R.id.event_detail_shop_bg);
		addressBgLayout = (LinearLayout) findViewById(R.id.event_detail_address_bg);
	}

	@Override
	protected void initListeners() {
		rightButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		timePicker = new DateTimePicker(timeView, this);
		timeView.setOnClickListener(timePicker);
		addressEditView.setOnClickListener(this);
		visibleScopeView.setOnClickListener(this);
		addressView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.edit_group_activity));
		// When no activity was passed in, all filling is skipped, and so is the receiver
		// registration.
		if (groupInfo != null) {
			IntentFilter intentFilter = new IntentFilter(
					"sence_broad_cast_action");
			intentFilter.addAction("custom_sence_broad_cast_action");
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
					intentFilter);
			if (TextUtils.equals("0", groupInfo.getSceneType())) {
				datingSceneItem.setVisibility(View.VISIBLE);
			}
			selectionMap = new HashMap();
			selectionMap.put("0", TextUtils.equals("0", groupInfo.getReadPerm()));
			selectionMap.put("1", TextUtils.equals("1", groupInfo.getReadPerm()));
			selectionMap.put("2", TextUtils.equals("2", groupInfo.getReadPerm()));
			NextApplication.displaySmallRoundAvatar(avatarImage,
					groupInfo.getThumb());
			titleEdit.setText(groupInfo.getMessage());
			// The end time is stored as a numeric string and shown formatted. submitChanges parses
			// this displayed text back into a time.
			timeView.setText(AppUtils.formatTime(Long.valueOf(groupInfo.getEndTime())));
			detailEdit.setText(groupInfo.getContent());
			addressView.setText(groupInfo.getPlace());
			// The submit value equals the loaded permission until something else assigns
			// scopeType.
			scopeType = groupInfo.getReadPerm();
			visibleScopeView.setText(scopeText(groupInfo.getReadPerm()));
			// Scene type 0 shows the attached shop's image, name, price and address. Type 1 shows
			// the custom place and an optional scene name. Any other type hides both sections and
			// labels the edit button for selecting a scene instead of changing one.
			if (Integer.valueOf(groupInfo.getSceneType()) == 0) {
				NextApplication.displayShop(shopIcon, groupInfo.getShop()
						.getThumb());
				shopInfoView.setText(groupInfo.getShop().getName());
				// A price of "0" hides the price view instead of showing an average of zero.
				if ("0".equals(groupInfo.getShop()
						.getPrice())) {
					shopPriceView.setVisibility(View.INVISIBLE);
				} else {
					shopPriceView.setText(getString(R.string.dating_scene_average,
							groupInfo.getShop().getPrice()));
				}
				shopBgLayout.setVisibility(View.VISIBLE);
				// Replaces the place text set earlier with the shop's own address.
				addressView.setText(groupInfo.getShop().getAddress());
				addressBgLayout.setVisibility(View.VISIBLE);
				addressEditView.setText(getResources().getString(
						R.string.change_sence));
			} else if (Integer.valueOf(groupInfo.getSceneType()) == 1) {
				shopBgLayout.setVisibility(View.GONE);
				addressView.setText(groupInfo.getPlace());
				if (!TextUtils.isEmpty(groupInfo.getSceneName())) {
					customShopAddressView.setText(groupInfo
							.getSceneName());
					customShopAddressView.setVisibility(View.VISIBLE);
				} else {
					customShopAddressView.setVisibility(View.GONE);
				}
				addressBgLayout.setVisibility(View.VISIBLE);
				addressEditView.setText(getResources().getString(
						R.string.change_sence));
			} else {
				shopBgLayout.setVisibility(View.GONE);
				addressBgLayout.setVisibility(View.GONE);
				addressEditView.setText(getResources().getString(
						R.string.select_sence));
			}
		}
	}

	/**
	 * Request 10 is handled whenever data is present, whatever the resultCode. The other branches
	 * need RESULT_OK: a gallery pick (4) or a camera shot (2) is passed to CropActivity under
	 * request 60000, and the crop result (60000) becomes the new thumbnail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10: a custom location was picked for the scene
		if (requestCode == 10 && data != null) {
			// A custom location switches the scene to type 1. Missing coordinates default to 0 and
			// are stored as strings such as "0.0".
			groupInfo.setPlace(data
					.getStringExtra("address"));
			groupInfo.setLat(String.valueOf(data
					.getDoubleExtra("lat", 0)));
			groupInfo.setLng(String.valueOf(data
					.getDoubleExtra("lon", 0)));
			groupInfo.setSceneName(data.getStringExtra("scenename"));
			groupInfo.setSceneType("1");
			addressView.setText(groupInfo.getPlace());
			if (!TextUtils.isEmpty(groupInfo.getSceneName())) {
				customShopAddressView.setText(groupInfo.getSceneName());
				customShopAddressView.setVisibility(View.VISIBLE);
			} else {
				customShopAddressView.setVisibility(View.GONE);
			}
			datingSceneItem.setVisibility(View.GONE);
		} else {
			if (resultCode == Activity.RESULT_OK
					&& requestCode == 4) {
				if (data != null) {
					try {
						Uri originalUri = data.getData();
						// The picked content URI is resolved to a file path through the media DATA
						// column.
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(originalUri,
								proj, null, null, null);
						if (cursor != null) {
							try {
							if (cursor.moveToNext()) {
								cursor.moveToFirst();
								int column_index = cursor
										.getColumnIndex(proj[0]);
								Intent cropIntent = new Intent(this,
										CropActivity.class)
										.putExtra("photoUri",
												cursor.getString(column_index));
								startActivityForResult(cropIntent,
										60000);
							}
							} finally {
								cursor.close();
							}
						} else {
							// When the resolver returns no cursor, the URI is treated as a file
							// URI and its scheme prefix is stripped to get the path.
							String url = originalUri.toString().replace(
									"file://", "");
							Intent cropIntent = new Intent(this,
									CropActivity.class).putExtra("photoUri",
									url);
							startActivityForResult(cropIntent,
									60000);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("图片选择失败");
					}
				}
			} else if (resultCode == Activity.RESULT_OK
					&& requestCode == 2) {
				// When photoUri is missing, a toast is shown and the method returns before calling
				// super.
				if (photoUri == null) {
					showToast("图片拍摄失败");
					return;
				}
				Intent cropIntent = new Intent(this, CropActivity.class)
						.putExtra("photoUri", photoUri.getPath());
				startActivityForResult(cropIntent,
						60000);
			} else if (resultCode == Activity.RESULT_OK
					&& requestCode == 60000) {
				if (data != null) {
					try {
						// The crop screen returns a plain path, which is turned back into a file
						// URI here.
						String path = data.getStringExtra("photourl");
						croppedUri = Uri.parse("file://" + path);
					} catch (Exception e) {
						showToast("图片裁剪失败...");
						e.printStackTrace();
					} catch (Error e) {
						showToast("图片裁剪失败...");
						e.printStackTrace();
					}
					// Only file URIs are displayed and stored as the thumbnail. submitChanges
					// later reads the image from the disk cache by this same URI string.
					if (croppedUri != null
							&& croppedUri.toString().startsWith("file://")) {
						NextApplication.displayImage(
								avatarImage,
								croppedUri.toString());
						groupInfo.setThumb(croppedUri
								.toString());
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The base class handles every click first, and then this screen's own view ids are
		// handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			submitChanges();
			break;
		case R.id.visibleScope:
			showVisibleScopeDialog();
			break;
		case R.id.address:
			// The map opens only when the shop has both coordinates; otherwise the click does
			// nothing.
			if (groupInfo.getShop() != null
					&& groupInfo.getShop().getLat() != null
					&& groupInfo.getShop().getLng() != null) {
				Intent mapIntent = new Intent(this, ChattingLocationUI.class);
				mapIntent.putExtra("lat", groupInfo.getShop()
						.getLat());
				mapIntent.putExtra("lon", groupInfo.getShop().getLng());
				startActivity(mapIntent);
				AppUtils.applyTransition(this, false);
			}
			break;
		case R.id.avatar:
			showPhotoPickDialog();
			break;
		case R.id.event_detail_address_edit:
			String title;
			if (Integer.valueOf(groupInfo.getSceneType()) == 2)
				title = getResources().getString(R.string.select_sence);
			else
				title = getResources().getString(R.string.change_sence);
			// The scene choices come from scene_array and are handled by
			// GroupEditSceneSelectListener.
			MyDialogFragment fragment = new MyDialogFragment(
					3, null, R.array.scene_array);
			fragment.setListener(new GroupEditSceneSelectListener(this));
			fragment.show(getSupportFragmentManager(), "mdf");
			break;
		}
	}
}
