/*
 * Lets the user pick a gender filter and a sort order for the online people list, and saves both
 * to the "userinfo" preferences. initViews looks up the views and restores the saved choices into
 * the radio group and the two sort check icons. Tapping a sort row updates sortOrder and the icons
 * at once, while the gender is read from the radio group only when confirm is pressed. Confirm
 * writes both values, returns RESULT_OK and closes the screen.
 */
package com.lorbevex.nextapp.ui.offline;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.util.PrefsHelper;

/**
 * 用于在线同学过滤界面
 */
public class OnLineListFilterUI extends BaseFragmentActivity {
	
	private TextView confirmButton = null;
	private ImageView byTimeIcon;
	private ImageView byTimesIcon;

	/**
	 * Gender codes as stored in preferences: "0" all, "1" boys, "2" girls, the same codes
	 * OnLineListUI compares against user genders.
	 */
	private final String FILTER_ALL = "0";
	private final String FILTER_BOY = "1";
	private final String FILTER_GIRL = "2";
	
	private String filterGender = "0";
	
	private RadioButton allRadio;
	private RadioButton boyRadio;
	private RadioButton girlRadio;
	private RadioGroup filterGroup = null;
	
	/**
	 * "1" selects the byTime row and "2" the byTimes row; it is saved next to the gender filter.
	 */
	private String sortOrder = "1";//默认按照时间排序
	
	private void restoreFilter(){
		//回显
		if(getIntent() != null && getIntent().getExtras() != null){
			sortOrder = PrefsHelper.getString(this, "userinfo", "offline_people_filter_order");
			filterGender = PrefsHelper.getString(OnLineListFilterUI.this, "userinfo", "offline_people_filter");
			if(!TextUtils.isEmpty(sortOrder)){
				// Any saved sort other than "1" shows the byTimes icon.
				if(TextUtils.equals("1", sortOrder)){
					byTimesIcon.setVisibility(View.GONE);
					byTimeIcon.setVisibility(View.VISIBLE);
				}else{
					byTimesIcon.setVisibility(View.VISIBLE);
					byTimeIcon.setVisibility(View.GONE);
				}
			}else{
				sortOrder = "1";//默认按照时间排序
				byTimesIcon.setVisibility(View.GONE);
				byTimeIcon.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(filterGender)){
				//0 全部，1 男，2 女
				if(TextUtils.equals(FILTER_ALL, filterGender)){
					allRadio.setChecked(true);
				}else if(TextUtils.equals(FILTER_BOY, filterGender)){
					boyRadio.setChecked(true);
				}else{
					// Any saved gender other than "0" or "1" checks the girl option.
					girlRadio.setChecked(true);
				}
			}else{
				filterGender = "0";//默认全部,不过滤
				allRadio.setChecked(true);
			}
		}else{
			allRadio.setChecked(true);
			byTimesIcon.setVisibility(View.GONE);
			byTimeIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.online_filter_people);
	}

	@Override
	protected void initViews() {
		confirmButton = (TextView)findViewById(R.id.app_btn_right);
		byTimeIcon = (ImageView)findViewById(R.id.byTimeIv);
		byTimesIcon = (ImageView)findViewById(R.id.byTimesIv);
		
		filterGroup = (RadioGroup)findViewById(R.id.filterRg);
		allRadio = (RadioButton)findViewById(R.id.allRb);
		boyRadio = (RadioButton)findViewById(R.id.boyRb);
		girlRadio = (RadioButton)findViewById(R.id.girlRb);
		// Must stay after the findViewById calls, since restoreFilter uses those views.
		restoreFilter();
	}

	@Override
	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		findViewById(R.id.byTime).setOnClickListener(this);
		findViewById(R.id.byTimes).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText(getString(R.string.on_line_pep_filter));
		confirmButton.setText(getResources().getString(R.string.sure));
		confirmButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
			case R.id.app_btn_right:
				//确定
				switch (filterGroup.getCheckedRadioButtonId()) {
				case R.id.allRb:
					filterGender = FILTER_ALL;
					break;
				case R.id.boyRb:
					filterGender = FILTER_BOY;
					break;
				case R.id.girlRb:
					filterGender = FILTER_GIRL;
					break;
				default:
					break;
				}
				// RESULT_OK carries no extras, so the caller receives the choice only through
				// these two preferences.
				PrefsHelper.putString(OnLineListFilterUI.this, "userinfo", "offline_people_filter", filterGender);
				PrefsHelper.putString(OnLineListFilterUI.this, "userinfo", "offline_people_filter_order", sortOrder);
				setResult(Activity.RESULT_OK);
				finish();
			break;
			case R.id.byTime:
				byTimesIcon.setVisibility(View.GONE);
				byTimeIcon.setVisibility(View.VISIBLE);
				sortOrder = "1";
			break;
			case R.id.byTimes:
				byTimesIcon.setVisibility(View.VISIBLE);
				byTimeIcon.setVisibility(View.GONE);
				sortOrder = "2";
			break;
		}
	}
}
