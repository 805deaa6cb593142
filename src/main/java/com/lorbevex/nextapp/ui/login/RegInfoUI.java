/*
 * Profile step of registration: the user picks an avatar, nickname, gender, birthday and interest
 * labels. The finish button validates these and passes them, with the phone number and password
 * from the intent, to register on the RegisterUtil singleton. The avatar arrives as a file path
 * from CropActivity, which is fed either from photoUri or from an image picked through the gallery
 * result. The birthday and interest panels are inflated from ViewStubs on first click and toggled
 * afterwards. Both back handlers close an open panel before the screen is left.
 */
package com.lorbevex.nextapp.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.share.RegisterUtil;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegInfoUI extends BaseFragmentActivity {

    private RelativeLayout titleLayout = null;
    
    /**
     * Shared RegisterUtil instance; it is attached in initViews and handles the birthday picker,
     * the interest panel, the face path and the register call.
     */
    private RegisterUtil regController;

    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd"); // 生日格式化

    //控件
    TextView sexNotify;
    private TextView labelSelector;
    private TextView labelCount;
    private ImageView avatarView;
    private ViewStub timerStub;
    private View timerView;
    private TextView birthdayView;
    private TextView finishButton;
    private EditText nicknameInput;
    private View interestView;
    private List interests;
    private ViewStub interestStub;
    
    /**
     * Used by request code 10, which starts cropping only when this is non-null.
     */
    Uri photoUri;
    /**
     * 0 means no gender has been chosen yet and blocks finish; changes to the radio group go to
     * RegInfoGenderListener.
     */
    int sex = 0;
    private String phoneNum = "";
	private String password = "";
	private RadioGroup sexGroup;
    
    /**
     * Stays empty until a crop result arrives; finish refuses to register while it is empty.
     */
    private String avatarUrl = "";
    
	protected void initLayout() {
		setContentView(R.layout.reg_user_layout);
	}

	@Override
	protected void initViews() {
		titleLayout = (RelativeLayout)findViewById(R.id.app_title_layout);
		labelSelector = (TextView)findViewById(R.id.reg_info_label_selector);
		labelCount = (TextView)findViewById(R.id.reg_info_label_count);
		interestStub = (ViewStub)findViewById(R.id.reg_info_stub);
		timerStub = (ViewStub)findViewById(R.id.reg_info_timer_stub);
		birthdayView = (TextView)findViewById(R.id.reg_info_birthday);
		avatarView = (ImageView)findViewById(R.id.reg_info_avatar);
		finishButton = (TextView)findViewById(R.id.reg_info_finish);
		nicknameInput = (EditText)findViewById(R.id.reg_info_input);
		sexNotify= (TextView)findViewById(R.id.reg_info_sex_notify);
		sexGroup = (RadioGroup)findViewById(R.id.reg_info_radio_group);
		
		// attach hands the controller this activity and the labelCount view before initData and
		// the click handlers use it.
		regController = RegisterUtil.getInstance();
		regController.attach(this, labelCount);
	}

	@Override
	protected void initListeners() {
		labelSelector.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(new RegInfoGenderListener(this));
	}

	@Override
	protected void initData() {
		phoneNum = getIntent().getStringExtra("phoneNum");
		password = getIntent().getStringExtra("password");
		setTitleText(getString(R.string.input_userInfo));
		interests = new ArrayList();
		// The stored value is Base64 text holding JSON whose "data" array lists the labels; when
		// it is empty, the interest_list resource array is used instead.
		String interest = PrefsHelper.getString(this, "application", "interest");
		if (TextUtils.isEmpty(interest)) {
			String[] interestArray = getResources().getStringArray(
					R.array.interest_list);
			for (int i = 0; i < interestArray.length; i++) {
				interests.add(interestArray[i]);
			}
		} else {
			try {
				final JSONObject json = new JSONObject(new String(Base64.decode(interest, 0)));
				JSONArray interestArray = json.optJSONArray("data");
				for (int j = 0; j < interestArray.length(); j++) {
					interests.add(interestArray.getString(j));
				}
			} catch (Exception e) {
				String[] interestArray = getResources().getStringArray(
						R.array.interest_list);
				for (int i = 0; i < interestArray.length; i++) {
					interests.add(interestArray[i]);
				}
				e.printStackTrace();
			}
		}
		regController.setBirthdayText(birthdayView);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				Logger.debug("wsc", "照相机回来了吗");
				if (photoUri != null) {
					// Request codes 10 and 11 both end by starting CropActivity with a file path
					// under "photoUri" and request code 60000, so their results lead into the crop
					// step.
					startActivityForResult(
							new Intent(RegInfoUI.this, CropActivity.class).putExtra(
									"photoUri", photoUri.getPath()), 60000);
				}
				break;
			case 11:
				Logger.error("wsc", "相册回来了吗");
				if (data != null) {
					try {
						final Uri uri = data.getData();
						// The gallery URI is resolved to a file path through the MediaStore DATA
						// column; the finally block closes the cursor even if starting the crop
						// throws.
						final String[] filePathColumn = { MediaStore.Images.Media.DATA };
						final Cursor cursor = getContentResolver().query(uri,
								filePathColumn, null, null, null);
						if (cursor != null) {
							try {
							if (cursor.moveToNext()) {
								cursor.moveToFirst();
								int columnIndex = cursor
										.getColumnIndex(filePathColumn[0]);
								String picturePath = cursor.getString(columnIndex);
								startActivityForResult(
										new Intent(RegInfoUI.this, CropActivity.class)
												.putExtra("photoUri", picturePath),
										60000);
							}
							} finally {
							cursor.close();
							}
						} else {
							String str = uri.toString().replace("file://", "");
							startActivityForResult(new Intent(RegInfoUI.this,
									CropActivity.class).putExtra("photoUri", str),
									60000);
						}
					} catch (Exception e) {
						// Any exception in this branch is printed, and the avatar stays as it was.
						e.printStackTrace();
					}
				}
				break;
			case 60000:
				Logger.debug("wsc", "裁剪图片回来了吗");
				if (data != null) {
					String photoPath = data.getStringExtra("photourl");
					Logger.debug("wsc", photoPath);
					this.avatarUrl = photoPath;
					if (!TextUtils.isEmpty(avatarUrl)) {
						findViewById(R.id.avatarWarn).setVisibility(View.INVISIBLE);
					}
					regController.setFacePath(avatarUrl);
					NextApplication.displayCircleAvatar(avatarView,
							"file://" + avatarUrl);
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the interest panel first, then the birthday panel, and leaves the screen
		// only when neither is visible.
		if (interestView != null && interestView.getVisibility() == View.VISIBLE)
			interestView.setVisibility(View.GONE);
		else {
			if (timerView != null && timerView.getVisibility() == View.VISIBLE)
				timerView.setVisibility(View.GONE);
			else
				super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.reg_info_avatar:// 点击头像
			AppUtils.hideKeyboard(this);
			MyDialogFragment myDialogFragment = new MyDialogFragment(3, null,
					R.array.pick_photo_array);
			myDialogFragment.setListener(new RegInfoPhotoPickListener(this));
			myDialogFragment.show(getSupportFragmentManager(), "mdf");
			break;
		case R.id.reg_info_birthday:// 点击生日
			AppUtils.hideKeyboard(this);
			// A ViewStub can be inflated only once, so the first click inflates the timer layout
			// and sets up its picker, and later clicks only toggle its visibility.
			if (timerView == null) {
				timerStub.setLayoutResource(R.layout.dialog_timer);
				timerView = timerStub.inflate();
				regController.initBirthdayPicker(timerView);
			} else {
				timerView.setVisibility(timerView.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
			}
			break;
		case R.id.reg_info_label_selector:// 点击标签
			AppUtils.hideKeyboard(this);
			if (interestView == null) {
				// The first click builds the panel from the full interest list through the
				// controller.
				interestView = regController.inflateInterestView(interestStub, interests);
			} else {
				interestView.setVisibility(interestView.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
				// On later clicks the panel is toggled and refreshed through ensureInterestPanel.
				// After that, each checkbox tagged with a currently selected interest is
				// unchecked.
				regController.ensureInterestPanel(interestView, interests);
				// This local list shadows the interests field and holds the controller's selected
				// interests, not all labels.
				List interests = regController.getSelectedInterests();
				for(String key : (List<String>)interests) {
					CheckBox checkbox = (CheckBox)interestView.findViewWithTag(key);
					if(checkbox != null) {
						checkbox.setChecked(false);
					}
				}
			}
			break;
		case R.id.reg_info_finish:
			AppUtils.hideKeyboard(this);
			String name = nicknameInput.getText().toString();
			String birthday = birthdayView.getText().toString();
			// Defaults to the current time and keeps that value only when parsing the birthday
			// text fails.
			long birthdayL = System.currentTimeMillis();
			
			// The checks run in a fixed order (avatar, nickname, gender, birthday); the first
			// failing check shows its toast and returns.
			if (TextUtils.isEmpty(avatarUrl)) {
				showToast(getString(R.string.reg_info_avatar_empty));
				return;
			}else if (TextUtils.isEmpty(name)) {
				showToast(getString(R.string.reg_info_nickname));
				return;
			}
			
			if (sex == 0) {
				showToast(getString(R.string.please_choice_sex));
				return;
			}
			
			// The birthday counts as unset while the view still shows the please_choice_birthday
			// text.
			if (TextUtils.equals(getResources().getString(R.string.please_choice_birthday), birthdayView.getText().toString())) {
				showToast(getString(R.string.please_choice_birthday));
				return;
			}
			try {
				// Text with a four-digit year, a two-digit month and a two-digit day separated by
				// dots parses to midnight of that day in the default time zone.
				birthdayL = dateFormat.parse(birthday).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// register takes the password first, then the phone number, nickname, gender code and
			// birthday in milliseconds.
			regController.register(password, phoneNum, name, sex, birthdayL);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes an open panel here without calling super.onKeyDown. With no panel
		// shown it goes to super.onKeyDown.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (interestView != null && interestView.getVisibility() == View.VISIBLE)
				interestView.setVisibility(View.GONE);
			else {
				if (timerView != null && timerView.getVisibility() == View.VISIBLE)
					timerView.setVisibility(View.GONE);
				else
					return super.onKeyDown(keyCode, event);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

}
