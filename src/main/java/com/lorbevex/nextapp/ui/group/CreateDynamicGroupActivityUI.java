/*
 * An activity for writing a short post about a shared item, choosing who may read it, and
 * publishing it. initData reads the intent extras, fills the title, and for some share types shows
 * a thumbnail loaded from the image disk cache. The privacy row opens a picker whose result
 * updates readPerm and its label. The right button calls publish, which builds a link from
 * shareType and the item id, shows a loading dialog and submits the post with the thumbnail
 * bitmap. onToggle and the face icon keep the emoji panel and the soft keyboard from showing
 * together.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.DetectsSoftKeyboard;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.custom.OnToggleListener;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.socialcircle.PrivacySettingUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

public class CreateDynamicGroupActivityUI extends BaseFragmentActivity implements
		View.OnClickListener, OnToggleListener {

	private TextView rightButton = null;
	private RelativeLayout privacyLayout = null;
	/**
	 * Read permission code sent as "readperm"; it starts at "0", which privacyLabel shows as
	 * public, and only the privacy picker's result changes it.
	 */
	private String readPerm = "0";
	String title = null;
	private String thumb = null;
	private TextView finalPrivacyText = null;
	private ImageView shopImage = null;
	private TextView themeText = null;
	private String htmlUrl;
	EditText contentEdit = null;
	private int shareType = 1;
	private String activityId = "";
	Dialog dialog;
	StringBuilder urlBuilder = new StringBuilder();

	private Bitmap thumbBitmap = null;
	private DetectsSoftKeyboard keyboardLayout = null;
	private RelativeLayout faceLayout = null;
	View faceView;
	private ImageView faceIcon = null;

	Handler handler = new CreateDynamicGroupHandler(this);

	/**
	 * Maps a read-permission code to its label: empty or "0" gives public, "1" friends only, "2"
	 * social only, and any other value, for example "3", falls through to personal only.
	 */
	private String privacyLabel(String value) {
		return !TextUtils.isEmpty(value) ? (TextUtils
				.equals("0", value) ? getResources().getString(
				R.string.privacy_public) : (TextUtils
				.equals("1", value) ? getResources().getString(
				R.string.only_friends)
				: (TextUtils.equals("2", value) ? getResources().getString(
						R.string.only_social) : getResources().getString(
						R.string.only_personal)))) : getResources().getString(
				R.string.privacy_public);
	}

	/**
	 * Leaves the defaults in place (shareType 1, empty id) when the intent carries no extras.
	 * shopImage must already be looked up, because the thumbnail is set on it here.
	 */
	private void loadIntentExtras() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			title = getIntent().getStringExtra("title");
			thumb = getIntent().getStringExtra("thumb");
			shareType = getIntent().getIntExtra("shareType", 1);
			activityId = getIntent().getStringExtra("id");
			htmlUrl = getIntent().getStringExtra("htmlUrl");
			if (!TextUtils.isEmpty(thumb)) {
				// Only types 1, 3 and 4 get a thumbnail; type 2 leaves the image view as the
				// layout set it.
				switch (shareType) {
				case 1:
				case 3:
				case 4:

					// Decodes the cached file for the thumb key, scaled to 40dp converted to
					// pixels for this screen's density.
					thumbBitmap = ImageUtils.getThumbnail(
							NextApplication.imageLoader.getDiscCache()
									.get(thumb).getPath(), AppUtils.dpToPx(
							this, 40.0F));
					// Skips a null or recycled bitmap so the view never shows an unusable image.
					if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
						shopImage.setImageBitmap(thumbBitmap);
					}
					break;
				}
			}
		}
	}

	/**
	 * Trimmed text from the edit field becomes "message", and the item title is sent as "content".
	 */
	private void publish() {
		message = contentEdit.getText().toString().trim();

		// Each known type produces a link whose tid query parameter is the item id. Type 1 uses
		// the htmlUrl extra as given.
		if (shareType == 1) {
			urlBuilder.append(htmlUrl);
		} else if (shareType == 2) {
			urlBuilder.append("http://share.example/active/share_activity.html");
			urlBuilder.append("?");
			urlBuilder.append("tid=");
			urlBuilder.append(activityId);
		} else if (shareType == 3) {
			urlBuilder.append("http://share.example/app/activity_business.html");
			urlBuilder.append("?");
			urlBuilder.append("tid=");
			urlBuilder.append(activityId);
		} else if (shareType == 4) {
			urlBuilder
					.append("http://share.example/app/share_group_activity.html");
			urlBuilder.append("?");
			urlBuilder.append("tid=");
			urlBuilder.append(activityId);
		} else {
			// Any other shareType returns here, before a dialog is shown or a request is sent.
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("url", urlBuilder.toString());
		if (!TextUtils.isEmpty(activityId)) {
			params.put("id", activityId);
		}
		params.put("content", title);
		params.put("message", message);
		params.put("readperm", readPerm);
		params.put("type", "1");
		// shareType is sent as text, so type 3 becomes "3".
		params.put("idtype", shareType + "");
		// Dismisses any earlier loading dialog so that only one is open at a time.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = LoadingDialogs.show(CreateDynamicGroupActivityUI.this, null,
				null);
		// Non-cancelable so the dialog stays up until the submit result comes back through the
		// HandlerForwarder.
		dialog.setCancelable(false);
		// The cast expects shopImage to hold a BitmapDrawable, so the submitted image is whatever
		// the view shows at that moment.
		AppUtils.submitShare(params,
				((BitmapDrawable) shopImage.getDrawable()).getBitmap(),
				new HandlerForwarder(this), null);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.create_dynamic_group_detail);
	}

	@Override
	protected void initViews() {
		keyboardLayout = (DetectsSoftKeyboard) findViewById(R.id.layout);
		faceIcon = (ImageView) findViewById(R.id.faceIv);
		faceLayout = (RelativeLayout) findViewById(R.id.faceRelative);
		faceView = findViewById(R.id.chatting_face_view);
		privacyLayout = (RelativeLayout) findViewById(R.id.privacyLinear);
		shopImage = (ImageView) findViewById(R.id.shopIv);
		finalPrivacyText = (TextView) findViewById(R.id.finalPrivacyTv);
		themeText = (TextView) findViewById(R.id.themeTv);
		rightButton = (TextView) findViewById(R.id.app_btn_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getString(R.string.create_tv_dynamic));
		contentEdit = (EditText) findViewById(R.id.dynamicContent);
		keyboardLayout.setOnTouchListener(new CreateGroupTouchListener(this));

	}

	@Override
	protected void initListeners() {
		keyboardLayout.setListener(this);
		faceIcon.setOnClickListener(this);
		findViewById(R.id.app_back).setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		loadIntentExtras();
		setTitleText(getString(R.string.create_dynamic));
		themeText.setText(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			// Request code 0 is the one the privacy row passes to startActivityForResult in
			// onClick.
			switch (requestCode) {
			case 0:
				// 隐私权限设置
				if (resultCode == Activity.RESULT_OK) {
					// Stores the code returned by the picker and shows its label through
					// privacyLabel.
					readPerm = data.getStringExtra("readperm");
					finalPrivacyText.setText(privacyLabel(readPerm));
				}

				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the face keyboard instance obtained for this activity in onClick.
		FaceKeyboard.getInstance(this).release();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppUtils.hideKeyboard(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.app_back:
			AppUtils.hideKeyboard(this);
			break;
		// Sends the current code to the picker so it can start from the existing choice.
		case R.id.privacyLinear:
			startActivityForResult(
					new Intent(this, PrivacySettingUI.class).putExtra(
							"readperm", readPerm), 0);
			AppUtils.applyTransition(this, false);
			break;
		case R.id.app_btn_right:
			AppUtils.hideKeyboard(this);
			publish();
			break;
		// Tapping the text field closes the emoji panel, so it does not stay open under the
		// keyboard.
		case R.id.dynamicContent:
			if (faceView.isShown()) {
				faceView.setVisibility(View.GONE);
			}
			break;
		case R.id.faceIv:
			// Hides the soft keyboard first, then the face keyboard toggles the panel that types
			// into contentEdit.
			AppUtils.hideKeyboard(this);
			FaceKeyboard.getInstance(this).toggleFacePanel(faceView,
					contentEdit);
			break;
		default:
			break;
		}
	}

	private String message = "";

	/**
	 * Called by the keyboard-detecting layout. When the keyboard appears, the face bar is shown.
	 * When it hides, the bar is hidden only if the emoji panel is also closed, so it stays while
	 * the panel is open.
	 */
	@Override
	public void onToggle(boolean isShowing) {

		if (isShowing && !faceLayout.isShown()) {
			faceLayout.setVisibility(View.VISIBLE);
		} else {
			if (!faceView.isShown()) {
				faceLayout.setVisibility(View.GONE);
			}
		}
	}

}
