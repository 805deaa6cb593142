/*
 * Edits the current user's profile. initData fills the fields from NextApplication.currentUser,
 * and onClick opens pickers for birthday, hometown, blood type and relationship status, whose
 * results go to callback objects built with this activity. The finish button sends every field in
 * one user/edit_userinfo request, with the birthday included only when birthdayMillis is positive.
 * A save with an empty nickname is refused with a toast; otherwise a loading dialog is created
 * once and then reused.
 */
package com.lorbevex.nextapp.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySelfDetailEditUI extends BaseFragmentActivity {
	private TextView saveButton;
	TextView affectiveStatusView;// 感情状况
	EditText nickEdit;// 昵称
	EditText jobEdit;// 行业职业
	EditText schoolEdit;// 毕业院校
	EditText companyEdit;// 公司单位
	TextView birthdayView;// 生日
	TextView bloodTypeView;// 血型
	TextView hometownView;// 家乡
	Dialog loadingDialog;
	String[] loveTypes = null;
	String[] bloodTypes = null;
	String userId = null;
	/**
	 * Holds seconds, not milliseconds, because initData divides the parsed time by 1000; 0 means
	 * no birthday was parsed.
	 */
	long birthdayMillis;

	/**
	 * Text fields are sent exactly as shown, so an empty field is posted as an empty value. Only
	 * the date is left out, when birthdayMillis is not positive, e.g. when the profile had no
	 * complete birthday.
	 */
	private void saveProfile() {
		if (TextUtils.isEmpty(this.nickEdit.getText().toString())) {
			showToast("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\u54e6...");
		} else {
			// The dialog is created on the first save only, and the same instance is kept for
			// later saves.
			if (loadingDialog == null) {
				loadingDialog = LoadingDialogs.show(MySelfDetailEditUI.this, null, null);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NextApplication.currentUser.getUid());
			params.put("username", nickEdit.getText().toString());
			// 生日是一个时间戳
			if (birthdayMillis > 0l) {
				params.put("date", new StringBuilder(String.valueOf(birthdayMillis)).toString());
			}
			params.put("affectivestatus", affectiveStatusView.getText().toString());// 感情状况
			params.put("bloodtype", bloodTypeView.getText().toString());
			params.put("occupation", jobEdit.getText().toString());
			params.put("graduateschool", schoolEdit.getText().toString());
			params.put("birthcity", hometownView.getText().toString());
			params.put("company", companyEdit.getText().toString());
			JSONObject jsonObject = apiClient.buildParams("user", "edit_userinfo", NextApplication.currentUser.getToken(), params);
			apiClient.request(jsonObject, new MySelfDetailSaveCallback(this));
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.myself_edit_layout);
	}

	@Override
	protected void initViews() {
		saveButton = (TextView) findViewById(R.id.app_btn_right);
		affectiveStatusView = (TextView) findViewById(R.id.loveTv);
		nickEdit = (EditText) findViewById(R.id.nickEt);
		jobEdit = (EditText) findViewById(R.id.jobEt);
		schoolEdit = (EditText) findViewById(R.id.schoolEt);
		companyEdit = (EditText) findViewById(R.id.companyEt);
		birthdayView = (TextView) findViewById(R.id.birthdayTv);
		bloodTypeView = (TextView) findViewById(R.id.bloodTv);
		hometownView = (TextView) findViewById(R.id.hometownTv);
	}

	@Override
	protected void initListeners() {
		saveButton.setOnClickListener(this);
		findViewById(R.id.birthdayBody).setOnClickListener(this);
		findViewById(R.id.loveBody).setOnClickListener(this);
		findViewById(R.id.bloodTypeBody).setOnClickListener(this);
		findViewById(R.id.hometownBody).setOnClickListener(this);
	}

	/**
	 * The birthday is shown as year-month-day only when all three parts are non-empty. Otherwise
	 * the field shows the not-filled text in gray and birthdayMillis stays 0.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initData() {
		userId = NextApplication.currentUser.getUid();
		bloodTypes = this.getResources().getStringArray(R.array.blood_type_array);
		loveTypes = this.getResources().getStringArray(R.array.love_type_array);
		this.setTitleText(getString(R.string.detail_info));
		this.saveButton.setVisibility(View.VISIBLE);
		this.saveButton.setText(getString(R.string.finish));
		nickEdit.setText(NextApplication.currentUser.getNickname());
		jobEdit.setText(NextApplication.currentUser.getOccupation());
		schoolEdit.setText(NextApplication.currentUser.getGraduateSchool());
		companyEdit.setText(NextApplication.currentUser.getCompany());
		affectiveStatusView.setText(NextApplication.currentUser.getAffectiveStatus());
		bloodTypeView.setText(NextApplication.currentUser.getBloodType());
		hometownView.setText(NextApplication.currentUser.getBirthCity());
		if (TextUtils.isEmpty(NextApplication.currentUser.getBirthYear())
				|| TextUtils.isEmpty(NextApplication.currentUser.getBirthMonth())
				|| TextUtils.isEmpty(NextApplication.currentUser.getBirthday()) ){
			birthdayView.setTextColor(getResources().getColor(R.color.gray_subtitlle));
			birthdayView.setText(getString(R.string.not_fill_it));
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(NextApplication.currentUser.getBirthYear());
			sb.append("-");
			sb.append(NextApplication.currentUser.getBirthMonth());
			sb.append("-");
			sb.append(NextApplication.currentUser.getBirthday());
			birthdayView.setText(sb.toString());
			try {
				// Dividing by 1000 means a parse result of 86,400,000 ms is stored as 86,400. A
				// parse failure is logged and leaves birthdayMillis unchanged.
				birthdayMillis = new SimpleDateFormat("yyyy-MM-dd").parse(sb.toString()).getTime()/1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class's click handling runs first, for every click.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.app_btn_right:
			saveProfile();
			break;
		// Both option lists use MyDialogFragment with the same tag; the array id chooses the list,
		// and each list gets its own callback object.
		case R.id.bloodTypeBody:
			MyDialogFragment myDialogFragment = new MyDialogFragment(
					3, null,
					R.array.blood_type_array);
			myDialogFragment
					.setListener(new MySelfDetailSecondOptionCallback(MySelfDetailEditUI.this));
			myDialogFragment.show(getSupportFragmentManager(), "mdf");
			break;
		case R.id.birthdayBody:
			BirthdayPickerDialog.show(MySelfDetailEditUI.this,
					getString(R.string.please_choice_birthday),
					R.string.cancel, R.string.ok, true,
					new MySelfDetailDateCallback(MySelfDetailEditUI.this));
			break;
		case R.id.hometownBody:
			HometownPickerDialog.show(MySelfDetailEditUI.this,
					getString(R.string.please_choice_hometown),
					R.string.cancel, R.string.ok, true,
					new MySelfDetailTextCallback(MySelfDetailEditUI.this));
			break;
		case R.id.loveBody:
			MyDialogFragment mdf = new MyDialogFragment(
					3, null,
					R.array.love_type_array);
			mdf.setListener(new MySelfDetailFirstOptionCallback(
					MySelfDetailEditUI.this));
			mdf.show(getSupportFragmentManager(), "mdf");
			break;
		default:
			break;
		}
	}

}
