/*
 * Edits an existing group: the launching intent supplies its id, address, name, description,
 * avatar URL and comma-separated tags, which fill in the form. The user can replace the avatar
 * through the camera or gallery and crop flow, change the address through GroupAddressSelected,
 * and edit the text under the same GBK byte caps as the create screen. The user can also add and
 * delete tags. Submit runs validateInput and then AppUtils.modifyGroup with the group id; the
 * ResponseCallback methods show and dismiss the loading dialog, and success closes the screen with
 * result 8080 and a group_changed local broadcast. initViews must run before initListeners and
 * initData, which use the views it finds.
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
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupInfoModifyUI extends BaseFragmentActivity implements ResponseCallback{
	
	private ImageView avatarView;
	private TextView interestBtn,submitBtn;
	private EditText interestContent;
	private Dialog progressDialog;
	/**
	 * Stays empty unless a new avatar is cropped, in which case that local path is sent with
	 * modifyGroup; no avatar is required on this screen.
	 */
	private String photoPath = "";
	
	InterestAdapter tagAdapter;
	ListView tagList;
	EditText nameEdit,descEdit;
	TextView wordCount = null;
	Uri cameraUri;
    /**
     * Tappable row that opens the address picker; addressView shows the address that was passed in
     * or chosen.
     */
    private LinearLayout addressBg;
	private TextView addressView;
	/**
	 * Group id from the "gid" extra, 0 if absent, passed as the first argument to modifyGroup.
	 */
	private int groupId;
    
    /**
     * Set only by an address result with request code 8080. Until then lat and lng are 0 and the
     * two strings are null, and they are sent as they stand.
     */
    private double lat,lng;
	private String sceneName,addressType;
	
	CharSequence pendingText;
	/**
	 * Last accepted text and caret position of the name field; the description watcher keeps its
	 * own. The pre-fill setText calls in initData also pass through the watchers and set these.
	 */
	int pendingX,pendingY;

	@Override
	protected void initLayout() {
		setContentView(R.layout.layout_group_modify);
	}

	@Override
	protected void initViews() {
		avatarView = (ImageView) findViewById(R.id.ge_avatar);
		tagList = (ListView) findViewById(R.id.listview);
		addressBg = (LinearLayout) findViewById(R.id.ge_address_bg);
		addressView = (TextView) findViewById(R.id.ge_address);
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
		addressBg.setOnClickListener(this);
		nameEdit.addTextChangedListener(new GroupInfoModifyNameWatcher());
		descEdit.addTextChangedListener(new GroupInfoModifyDescWatcher());
	}
	
	/**
	 * Undoes any name edit over 24 GBK bytes by restoring the last accepted text and caret; the
	 * nested setText runs this watcher again with text that fits.
	 */
	class GroupInfoModifyNameWatcher implements TextWatcher{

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
				// Example: "abc" plus 10 Chinese characters is 3 + 20 = 23 bytes, leaving 1.
				int remainCount = 24 - strCount;
				if(remainCount < 0){
					ToastHelper.show(GroupInfoModifyUI.this,"太长，字数不够啦。");
					nameEdit.setText(pendingText);
					nameEdit.setSelection(pendingX);
					nameEdit.requestLayout();
				}else{
					pendingText = s.toString();
					pendingX  = start + count;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * Same rollback with a 200-byte cap; its own pendingText and pendingX shadow the activity's,
	 * which keeps the two fields' saved state apart.
	 */
	class GroupInfoModifyDescWatcher implements TextWatcher{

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
					ToastHelper.show(GroupInfoModifyUI.this,"太长，字数不够啦。");
					descEdit.setText(pendingText);
					descEdit.setSelection(pendingX);
					descEdit.requestLayout();
					// No label update on rollback, because the nested setText has already
					// refreshed it.
					return;
				}else{
					pendingText = s.toString();
					pendingX  = start + count;
				}
				// Example: a filled-in description of 50 bytes shows (200-50)/2 = 75, as "75/100".
				wordCount.setText((200 - strCount) / 2 + "/100");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	protected void initData() {
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setText(R.string.submit);
		
		groupId = getIntent().getIntExtra("gid", 0);
		// Any of these extras may be missing; each view is set only when its string is non-empty.
		String groupAddress = getIntent().getStringExtra("groupAddress");
		String name = getIntent().getStringExtra("groupName");
		String desc = getIntent().getStringExtra("desc");
		String avatarUrl = getIntent().getStringExtra("thumb");
		String tags = getIntent().getStringExtra("tags");
		if(!TextUtils.isEmpty(groupAddress)){
			addressView.setText(groupAddress);
		}
		if(!TextUtils.isEmpty(name)){
			nameEdit.setText(name);
			Editable etext = nameEdit.getText();  
			// Moves the caret to the end of the filled-in text.
			if (etext instanceof Spannable) {
				Selection.setSelection((Spannable) etext, name.length());  
		    }
			// The title shows the group name only when one was passed.
			this.setTitleText(name);
		}
		if(!TextUtils.isEmpty(desc)){
			descEdit.setText(desc);
			Editable etext = descEdit.getText();  
			if (etext instanceof Spannable) {
				Selection.setSelection((Spannable) etext, desc.length());  
		    }  
		}
		if(!TextUtils.isEmpty(avatarUrl)){
			NextApplication.displayImage(avatarView, avatarUrl);
		}
		
		// Tags are added to this list after the adapter is built and before it is attached to the
		// ListView.
		List<String> items = new ArrayList<String>();
		
		tagAdapter = new InterestAdapter(items,this);
		tagAdapter.setListener(new InterestChangeListener() {
			@Override
			public void onDeleteStart() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AppUtils.setListViewHeightBasedOnChildren(tagList);
					}
				}, 300);
			}
		});
		// split(",") turns "a,b,c" into three tags; Java drops trailing empty strings but keeps
		// inner ones, so "a,,b" also yields an empty tag.
		if(!TextUtils.isEmpty(tags)){
			String[] tagArray = tags.split(",");
			for(int i=0;i<tagArray.length;i++){
				items.add(tagArray[i]);
			}
		}
		
		tagList.setAdapter(tagAdapter);
		// Sets the list height 300 ms later, after the rows are laid out, so the whole filled-in
		// tag list shows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AppUtils.setListViewHeightBasedOnChildren(tagList);
			}
		}, 300);
	}
	
	/**
	 * Same avatar flow as on the create screen (camera 10 or gallery 11, each sent to crop with
	 * 60000), plus code 8080 for the address picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Shadows the photoPath field; only the crop result at 60000 changes what is
			// submitted.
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
					// Looks up the image's file path in the DATA column. An empty cursor starts no
					// crop, and a null cursor falls back to stripping the file scheme from the
					// URI.
					Cursor cursor = getContentResolver().query(uri_photo, proj, null, null, null);
					if(null !=cursor){
						try {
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
						photoPath = uri_photo.toString().replace("file://", "");
						startActivityForResult(new Intent(this,CropActivity.class).putExtra("photoUri", photoPath),60000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				};
				break;
			case 60000:
				Logger.debug("wsc", "裁剪图片回来了吗");
				if(data != null){
					String path = data.getStringExtra("photourl");
					Logger.debug("wsc", path);
					this.photoPath = path;
					NextApplication.displayImage(avatarView, "file://" + this.photoPath);
				};
				break;
			// Reads the picked location and scene from the returned intent and shows the scene
			// name as the address.
			case 8080:{
				lat = data.getDoubleExtra("lat", 0);
				lng = data.getDoubleExtra("lng", 0);
				sceneName = data.getStringExtra("scenename");
				addressType = data.getStringExtra("addresstype");
				addressView.setText(sceneName);
			}
			break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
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
			// Submits groupId with the trimmed fields, the joined tags, the location as strings
			// and the avatar path, which may still be empty.
			if(validateInput(nameStr, descStr)){
				AppUtils.modifyGroup(groupId,addressType,sceneName,nameEdit.getText().toString().trim(), descEdit.getText().toString().trim(), tagAdapter.joinItems(),
						lat+"", lng+"", photoPath,this);
			}
			
			break;
		// Tag additions pass the same checks as on the create screen: non-empty, fewer than 50
		// already, no exact duplicate, and AppUtils.getCharCount at most 16.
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
				for(String item : (List<String>) tagAdapter.getItems()){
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
				interestContent.setText("");
				tagAdapter.addItem(tag);
				// Measures the list again 300 ms after the add, so its height fits every row
				// including the new one.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						AppUtils.setListViewHeightBasedOnChildren(tagList);
					}
				}, 300);
			}
			break;
		// Opens GroupAddressSelected with the modifyAddress flag; its result comes back to
		// onActivityResult under code 8080.
		case R.id.ge_address_bg:
			Intent addressIntent = new Intent(this,GroupAddressSelected.class);
			addressIntent.putExtra("modifyAddress", true);
			startActivityForResult(addressIntent, 8080);
			AppUtils.applyTransition(this, false);
			break;
		}
	}
	
	/**
	 * Same checks as on the create screen but without the avatar: name present with count at most
	 * 24, description present with count at most 200, at most 50 tags. The first failure shows a
	 * toast, shakes its view and returns false.
	 */
	private boolean validateInput(String name,String desc){
		if(TextUtils.isEmpty(name)){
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
	 * A Volley error shows a fixed retry message, and any other failure shows the server's
	 * message; the loading dialog is dismissed in both cases.
	 */
	@Override
	public void onError(VolleyError requestError, int status, String message) {
		if(requestError != null){
			ToastHelper.show(GroupInfoModifyUI.this, "创建群组失败" + "," + "请重新再试");
		}else{
			ToastHelper.show(GroupInfoModifyUI.this, message);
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
		// Shows the server's "msg" field; optString returns an empty string when that field is
		// absent.
		showToast(response.optString("msg"));
		// Result code 8080 tells the caller the group changed; the group_changed broadcast reaches
		// in-process listeners.
		setResult(8080);
		this.finish();
		Intent intent = new Intent("com.lorbevex.nextapp.group_changed");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
	}
	
	/**
	 * Replaces any dialog still open, so at most one loading dialog is shown at a time.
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
