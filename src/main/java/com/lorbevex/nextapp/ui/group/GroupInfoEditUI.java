/*
 * Builds a new group from a form: an avatar taken by camera or picked from the gallery and then
 * cropped, a name, a description and a list of tags, plus location extras from the launching
 * intent. initViews must run before initListeners and initData, since both use the views it looks
 * up. Two text watchers cap the name and the description by GBK byte length and undo any edit that
 * goes over. Submit runs validateInput and then AppUtils.createGroup, whose ResponseCallback
 * methods show and dismiss the loading dialog and close the screen on success.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.InterestAdapter;
import com.lorbevex.nextapp.adapter.InterestChangeListener;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GroupInfoEditUI extends BaseFragmentActivity implements ResponseCallback{
	
	/**
	 * avatarView is both the tap target that opens the photo chooser and the view that shows the
	 * cropped result.
	 */
	private ImageView avatarView,bgImage;
	private TextView interestBtn,submitBtn;
	private EditText interestContent;
	private Dialog progressDialog;
	/**
	 * Path of the cropped avatar. It stays empty until a crop result arrives, and validateInput
	 * refuses to submit while it is empty.
	 */
	private String photoPath = "";
	
	InterestAdapter tagAdapter;
	ListView tagList;
	EditText nameEdit,descEdit;
	TextView wordCount = null;
	/**
	 * Height in pixels of one tag row, measured after the first tag is added and used to size the
	 * list for later tags.
	 */
	int tagItemHeight;
	/**
	 * File URI handed to the camera as its output target, read back when the camera returns with
	 * request code 10.
	 */
	Uri cameraUri;
    
    private double lat,lng;
	private String sceneName,addressType;
	
	/**
	 * Last accepted text and caret position of the name field. The description watcher keeps its
	 * own copies. A watcher restores them when an edit goes over its limit.
	 */
	CharSequence pendingText;
	int pendingX,pendingY;

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_group_edit);
	}

	@Override
	protected void initViews() {
		bgImage = (ImageView) findViewById(R.id.ge_bg1);
		avatarView = (ImageView) findViewById(R.id.ge_avatar);
		tagList = (ListView)findViewById(R.id.listview);
		nameEdit = (EditText)findViewById(R.id.ge_name);
		descEdit = (EditText)findViewById(R.id.ge_desc);
		interestBtn = (TextView) findViewById(R.id.ge_interest_btn);
		interestContent = (EditText) findViewById(R.id.ge_interest_content);
		submitBtn = (TextView)findViewById(R.id.app_btn_right);
		wordCount = (TextView)findViewById(R.id.wordCount);
	}

	@Override
	protected void initListeners() {
		avatarView.setOnClickListener(this);
		interestBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		nameEdit.addTextChangedListener(new GroupInfoEditNameWatcher());
		descEdit.addTextChangedListener(new GroupInfoEditDescWatcher());
	}
	
	/**
	 * Undoes any name edit whose GBK byte length goes over 24 by putting back the last accepted
	 * text. Calling setText from here runs this watcher again with that text, which fits and is
	 * recorded again.
	 */
	class GroupInfoEditNameWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				// length is counted in GBK bytes, so a Chinese character counts twice
				int strCount = s.toString().getBytes("GBK").length;
				// Example: 10 Chinese characters take 20 bytes and leave 4; 13 would take 26
				// bytes, make this -2 and undo the edit.
				int remainCount = 24 - strCount;
				if(remainCount < 0){
					ToastHelper.show(GroupInfoEditUI.this,"太长，字数不够啦。");
					nameEdit.setText(pendingText);
					nameEdit.setSelection(pendingX);
					nameEdit.requestLayout();
				}else{
					pendingText = s.toString();
					// The caret goes just after the inserted text, e.g. typing 2 characters at
					// index 5 stores 7.
					pendingX  = start + count;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * Same rollback as the name watcher, but with a 200-byte cap, and it also updates the
	 * remaining-count label.
	 */
	class GroupInfoEditDescWatcher implements TextWatcher{

		/**
		 * These shadow the activity fields of the same names, so the two watchers never overwrite
		 * each other's saved state.
		 */
		CharSequence pendingText;
		int pendingX;

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			int strCount;
			try {
				strCount = s.toString().getBytes("GBK").length;
				if(strCount > 200){
					ToastHelper.show(GroupInfoEditUI.this,"太长，字数不够啦。");
					descEdit.setText(pendingText);
					descEdit.setSelection(pendingX);
					descEdit.requestLayout();
					// Returning skips the label update here; the nested setText has already
					// refreshed the label with the restored text.
					return;
				}else{
					pendingText = s.toString();
					pendingX  = start + count;
				}
				// Remaining bytes are halved to show about how many Chinese characters still fit,
				// e.g. 30 bytes used gives (200-30)/2 = 85, shown as "85/100".
				wordCount.setText((200-strCount)/2 + "/100");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	protected void initData() {
		submitBtn.setVisibility(View.VISIBLE);
		
		// Location and scene extras from the launching intent are kept unchanged and sent with
		// createGroup; missing doubles default to 0.
		lat = getIntent().getDoubleExtra("lat", 0);
		lng = getIntent().getDoubleExtra("lng", 0);
		sceneName = getIntent().getStringExtra("scenename");
		addressType = getIntent().getStringExtra("addresstype");
		
		setTitle(R.string.title_group_edit);
		submitBtn.setText(R.string.submit);
		
		// Sizes the header image to the full screen width and half that height, a 2:1 box.
		int width = getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(width, width/2);
		bgImage.setLayoutParams(bgLayoutParams);
		AppUtils.setDrawable(this, R.drawable.group_create_bg2, bgImage);
		
		// The adapter starts with no items; onClick adds tags one at a time.
		tagAdapter = new InterestAdapter(null,this);
		tagAdapter.setListener(new InterestChangeListener() {
			@Override
			public void onDeleteStart() {
				// Waits 300 ms so the delete can finish before the list is measured again to fit
				// its remaining rows.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						AppUtils.setListViewHeightBasedOnChildren(tagList);
					}
				}, 300);
			}
		});
		tagList.setAdapter(tagAdapter);
	}
	
	/**
	 * Runs the avatar flow: camera (10) and gallery (11) results both go to CropActivity with code
	 * 60000, and only the crop result sets the photoPath field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// This local shadows the photoPath field, so the camera and gallery branches never
			// change the submitted path.
			String photoPath;
			switch(requestCode){
			case 10:
				Logger.debug("wsc", "照相机回来了吗");
				if(cameraUri != null){
					photoPath = cameraUri.getPath();
					startActivityForResult(new Intent(this,CropActivity.class).putExtra("photoUri", photoPath),60000);
				}
				break;
			case 11:
				Logger.error("wsc", "相册回来了吗");
				if(data != null){
				try {
					Uri uri_photo = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					// Asks the media provider for the picked image's file path in the DATA column.
					Cursor cursor = getContentResolver().query(uri_photo, proj, null, null, null);
					if(null !=cursor){
						try {
							// On a new cursor, moveToNext lands on the first row and returns false
							// for an empty result, in which case no crop is started.
							if(cursor.moveToNext()){
								cursor.moveToFirst();
								int col_idx = cursor.getColumnIndex(proj[0]);
								photoPath = cursor.getString(col_idx);
								startActivityForResult(new Intent(this,CropActivity.class).putExtra("photoUri",photoPath ),60000);
							}
						} finally {
							cursor.close();
						}
					}else{
						// With no cursor, the URI is treated as a file URI and its scheme prefix
						// is removed to get a plain path.
						photoPath = uri_photo.toString().replace("file://", "");
						startActivityForResult(new Intent(this,CropActivity.class).putExtra("photoUri", photoPath),60000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取图片失败,请重试");
				}
				};
				break;
			case 60000:
				Logger.debug("wsc", "裁剪图片回来了吗");
				if(data != null){
					String path = data.getStringExtra("photourl");
					Logger.debug("wsc", path);
					// Assigns the field, not the local, so this path is the one validateInput
					// checks and createGroup uploads.
					this.photoPath = path;
					NextApplication.displayImage(avatarView, "file://" + this.photoPath);
				};
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		// Hides the keyboard, then offers a chooser: option 0 opens the camera writing to a new
		// file, option 1 opens the gallery picker.
		case R.id.ge_avatar:
			AppUtils.hideKeyboard(this);
			MyDialogFragment mdf = new MyDialogFragment(3,null,R.array.pick_photo_array);
			mdf.setListener(new OptionSelectListener() {
				@Override
				public void onSelect(int which) {
					switch(which){
					case 0:
						cameraUri= Uri.fromFile(new File(AppUtils.getImageSavePath()));
						Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
						startActivityForResult(intentCamera, 10);
						break;
					case 1:
						Intent intentFile = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intentFile, 11);
						break;
					}
				}
			});
			mdf.show(getSupportFragmentManager(), "mdf");
			break;
		case R.id.app_btn_right:
			String nameStr = nameEdit.getText().toString().trim();
			String descStr = descEdit.getText().toString().trim();
			// The fields are read and trimmed again for the request, which gives the same strings
			// that were just validated.
			if(validateInput(nameStr, descStr)){
				AppUtils.createGroup(addressType,sceneName,nameEdit.getText().toString().trim(), descEdit.getText().toString().trim(), tagAdapter.joinItems(),
						lat+"", lng+"", photoPath,this);
			}
			
			break;
		// A tag is accepted only if it is non-empty, the list holds fewer than 50, no existing
		// item matches it exactly, and AppUtils.getCharCount reports at most 16.
		case R.id.ge_interest_btn:
			String tag = interestContent.getText().toString().trim();
			if(TextUtils.isEmpty(tag)){
				showToast("群标签不能为空");
				return;
			}
			if(tagAdapter.getCount() >= 50){
				showToast("群标签已过上限了哦!!!");
				return;
			}
			if(tagAdapter.getItems() != null){
				for(String item : (java.util.List<String>) tagAdapter.getItems()){
					if(tag.equals(item)){
						showToast("该标签名称已存在!");
						return;
					}
				}
			}
			if(!TextUtils.isEmpty(tag)){
				if(AppUtils.getCharCount(tag) > 16){
					interestContent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
					showToast("亲,只能输入8个中文或16个字母哦!");
					return;
				}
				tagAdapter.addItem(tag);
				interestContent.setText("");
				// The first row is measured 100 ms later, once the list has laid it out; later
				// additions set the height from that measure.
				if(tagAdapter.getCount() == 1){
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							tagItemHeight = tagList.getChildAt(0).getHeight();
						}
					}, 100);
				}else{
					// Example: rows 40 px high and 3 tags give 40 * (3 + 1) = 160 px.
					tagList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,tagItemHeight*(tagAdapter.getCount() + 1)));
				}
			}
			break;
		}
	}
	
	/**
	 * Checks in order and stops at the first failure with a toast and a shake of that view: avatar
	 * path, name present, name count at most 24, description present, description count at most
	 * 200, tags at most 50.
	 */
	private boolean validateInput(String name,String desc){
		if(TextUtils.isEmpty(photoPath)){
			showToast("亲,群头像不能为空哦!");
			AppUtils.shakeView(avatarView);
			return false;
		}else if(TextUtils.isEmpty(name)){
			showToast("亲,给你的群来个名称吧!");
			AppUtils.shakeView(nameEdit);
			return false;
		}else if(AppUtils.getCharCount(name)>24){
			showToast("亲,群名称只能输入12个中文或24个字母哦!");
			AppUtils.shakeView(nameEdit);
			return false;
		}else if(TextUtils.isEmpty(desc)){
			showToast("亲,给你的群来点介绍吧!");
			AppUtils.shakeView(descEdit);
			return false;
		}else if(AppUtils.getCharCount(desc)>200){
			showToast("亲,群介绍只能输入100个中文或200个字母哦!");
			AppUtils.shakeView(descEdit);
			return false;
		}else if(tagAdapter.getCount()>50){
			showToast("亲,只能有50个群标签哦!");
			AppUtils.shakeView(tagList);
			return false;			
		}else{
			return true;
		}
	}

	/**
	 * A Volley error gets a fixed retry message, otherwise the server's message is shown; the
	 * loading dialog is dismissed either way.
	 */
	@Override
	public void onError(VolleyError requestError, int status, String message) {
		if(requestError != null){
			ToastHelper.show(GroupInfoEditUI.this, "创建群组失败" + "," + "请重新再试");
		}else{
			ToastHelper.show(GroupInfoEditUI.this, message);
		}
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		showToast(getString(R.string.please_hold_on));
		// Result code 8080 and the group_changed local broadcast tell the caller and in-process
		// listeners that the groups changed.
		setResult(8080);
		this.finish();
		Intent intent = new Intent("com.lorbevex.nextapp.group_changed");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
	}
	
	/**
	 * Dismisses any dialog still showing before opening a new one, so only one loading dialog
	 * exists at a time.
	 */
	@Override
	public void onRequestStart() {
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = LoadingDialogs.show(this, getString(R.string.creatting), null);
	}
	
}
