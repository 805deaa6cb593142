/*
 * Singleton that drives a registration screen: the birthday wheels, paged interest tags, phone and
 * password checks, the security-code request and its countdown, and the final multipart upload.
 * attach must supply the activity and the interest label before anything else, since toasts,
 * dialogs and adapters use them. Background work is done on a Timer and on RegisterThread, and it
 * reports back through a Handler created with this instance. The selected and deselected interest
 * collections are updated by onResult as tags are toggled, and they are read when registering.
 * release dismisses any dialog, stops the timer and drops the instance.
 */
package com.lorbevex.nextapp.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.DefaultPagerAdapter;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.adapter.NumberWheelAdapter;
import com.lorbevex.nextapp.adapter.TextWheelAdapter;
import com.lorbevex.nextapp.callback.StringBoolCallback;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.Logger;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.evnolor.custom.TagsViewGroup;
import com.evnolor.custom.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kankan.wheel.widget.WheelView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * One shared instance; every method that touches the UI needs attach to have been called first.
 */
public class RegisterUtil implements StringBoolCallback {

	/**
	 * Cleared by release, so the next getInstance call builds a fresh object with default state.
	 */
	private static RegisterUtil instance;

	Activity activity;

	private Dialog progressDialog;

	/**
	 * Set when a security code is sent; it gates both the sending dialog and RegisterCallback's
	 * success listener.
	 */
	boolean sending = false;

	private Timer timer;

	private TimerTask timerTask;

	/**
	 * Seconds left in the code countdown; startCountdown resets it to 59 and CountdownTask
	 * decrements it.
	 */
	int countdown = 59;

	/**
	 * What codes understood by RegisterHandler; they are posted by CountdownTask and
	 * RegisterThread.
	 */
	static final int MSG_COUNTDOWN = 10000;
	static final int MSG_REGISTERING = 10001;
	static final int MSG_REGISTER_DONE = 10002;
	static final int MSG_REGISTER_SUCCESS = 10003;
	static final int MSG_REGISTER_ERROR = 10004;

	/**
	 * A Handler built with the no-argument constructor binds to the looper of the thread that
	 * constructs this instance, which is where the messages are handled.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterHandler(RegisterUtil.this);

	private TextView selectedInterestText;

	View rootView;

	WheelView monthWheel;

	WheelView yearWheel;

	WheelView dayWheel;

	private TextView birthdayText;

	/**
	 * Set by initBirthdayPicker; the year wheel's index 0 stands for currentYear - 150.
	 */
	int currentYear;

	private String password;

	private String phoneNumber;

	/**
	 * File sent as the "face" part of the registration upload.
	 */
	private String facePath;

	private NetRequest apiClient = NetRequest.getInstance();

	/**
	 * Created on the first onResult call; it holds checked tag names without duplicates.
	 */
	List selectedInterests;

	/**
	 * Names that were unchecked; checking a name again removes it.
	 */
	private Set deselectedInterests = new HashSet();

	private LabelAdapter interestAdapter;

	private ViewPager viewPager;

	private DefaultPagerAdapter pagerAdapter;

	private CirclePageIndicator pageIndicator;

	/**
	 * Read by ensureInterestPanel to decide whether the interest panel may be filled.
	 */
	private boolean pagerReady = false;

	CountdownListener countdownListener;

	/**
	 * One adapter per page, rebuilt each time the pages are built.
	 */
	private List interestAdapters;

	private RegisterUtil() {
		super();
	}

	/**
	 * Lazily creates the instance on first use; the check-then-create is not synchronized.
	 */
	public static RegisterUtil getInstance() {

		if (instance == null) {
			instance = new RegisterUtil();
		}
		return instance;
	}

	/**
	 * Blocks on the network, so it runs on RegisterThread. The birthday is sent in seconds; for
	 * example, 86400000 ms becomes "86400". The JSON parameters go as the "body" part and the face
	 * image as the "face" part. It returns the response text only for status 200 and returns null
	 * otherwise. The connection manager is shut down whether or not the request throws.
	 */
	final String requestRegister(String password, String phone, String username, int gender, long date, String interest) throws IOException {

		String result = null;

		Map params = new HashMap();
		params.put("username", username);
		params.put("password", password);
		params.put("phonenumber", phone);
		params.put("gender", String.valueOf(gender));
		params.put("interest", interest);
		params.put("date", String.valueOf(date / 1000));

		JSONObject json = apiClient.buildParams("user", "register", null, params);

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://open.example/index.php");

		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		entity.addPart("body", new StringBody(json.toString(), Charset.forName("UTF-8")));

		// A failure building the face part, such as a null facePath making File throw, is printed,
		// and the request is sent without the image.
		try {
			entity.addPart("face", new FileBody(new File(facePath)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		post.setEntity(entity);

		try {
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {

				InputStream is = response.getEntity().getContent();
				try {
					result = AppUtils.readStream(is);
				} finally {
					is.close();
				}
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Splits the interests into pages of at most 9 tags. Each page is a full-width TagsViewGroup
	 * whose adapter reports check changes back to onResult. The pages are then bound to the pager
	 * and the indicator.
	 */
	private void setupInterestPages(ViewPager viewPager, CirclePageIndicator pageIndicator, List list) {

		// build interest labels
		int pageSize = list.size() % 9 == 0 ? list.size() / 9 : list.size() / 9 + 1;
		List views = new ArrayList();
		interestAdapters = new ArrayList();
		int rowNum;
		int i = 0;
		// i runs across all pages, so each item lands on exactly one page. With 20 items, pageSize
		// is 3 and the pages hold 9, 9 and 2.
		for (int page = 0; page < pageSize; page++) {
			TagsViewGroup contentLinear = new TagsViewGroup(activity);
			final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			// Spacing is given in dp and scaled by density; for example, 12 dp becomes 24 px at
			// density 2.0.
			contentLinear.setVerticalSpacing((int) (12 * metrics.density));
			contentLinear.setHorizontalSpacing((int) (8 * metrics.density));
			LayoutParams lp = new ViewPager.LayoutParams();
			lp.gravity = Gravity.CENTER;
			lp.width = metrics.widthPixels;

			contentLinear.setLayoutParams(lp);

			// number of interests on this page
			rowNum = page == pageSize - 1 ? list.size() % 9 != 0 ? list.size() % 9 : 9 : 9;
			List data = new ArrayList();
			for (int j = 0; j < rowNum; j++) {
				data.add(list.get(i));
				i++;
			}
			LabelAdapter tagsAdapter = new LabelAdapter(data, activity, this, true);
			interestAdapters.add(tagsAdapter);
			contentLinear.setAdapter(tagsAdapter);
			views.add(contentLinear);
		}
		pagerAdapter = new DefaultPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(this.viewPager);
		pagerReady = true;
	}

	/**
	 * Expects a country code and a number separated by exactly one space. Only "+86" numbers are
	 * matched against the pattern, which requires 11 digits starting with 13, 15, 17 or 18. Other
	 * country codes pass with any number part. Each failure shows a toast before returning false.
	 */
	private boolean isValidPhone(String phoneNumber) {

		if (TextUtils.isEmpty(phoneNumber)) {
			ToastHelper.show(activity, activity.getString(R.string.reg_check_phone_empty));
			return false;
		} else {
			String regex = "^[1][3578][0-9]{9}$"; // 验证手机号
			Pattern p = Pattern.compile(regex);
			if (phoneNumber.split(" ").length != 2) {
				ToastHelper.show(activity, activity.getString(R.string.reg_check_phone_format_error));
				return false;
			} else {
				Matcher m = p.matcher(phoneNumber.split(" ")[1]);
				if ("+86".equals(phoneNumber.split(" ")[0])) {
					if (!m.matches()) {
						ToastHelper.show(activity, activity.getString(R.string.reg_check_phone_format_error));
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Dismisses the current dialog first, so at most one progress dialog is held, and the new one
	 * cannot be cancelled by the user.
	 */
	final void showMessageDialog(String message) {
		dismissDialog();
		progressDialog = LoadingDialogs.show(activity, activity.getString(R.string.notif), message);
		progressDialog.setCancelable(false);
	}

	/**
	 * When sending is false, this only dismisses any open dialog.
	 */
	final void showSendingDialog() {
		dismissDialog();
		if (sending) {
			progressDialog = LoadingDialogs.show(activity, activity.getString(R.string.notif), "正在发送...");
			progressDialog.setCancelable(false);
		}
	}

	final void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Inflates the interest panel from the stub and marks the pager ready. With a null or empty
	 * list, it shows the notification bar instead and fires a background fetch whose result is
	 * discarded. A non-null list is paged right away; an empty list yields zero pages. Both footer
	 * buttons hide the whole inflated layout.
	 */
	public View inflateInterestView(ViewStub viewStub, List interests) {

		pagerReady = true;
		viewStub.setLayoutResource(R.layout.dialog_interest);
		View dialogLayout = viewStub.inflate();

		viewPager = (ViewPager) dialogLayout.findViewById(R.id.dialog_viewpager);
		pageIndicator = (CirclePageIndicator) dialogLayout.findViewById(R.id.dialog_indicator);

		if (interests != null && !interests.isEmpty()) {
			dialogLayout.findViewById(R.id.dialog_content_linear).setVisibility(View.VISIBLE);
			dialogLayout.findViewById(R.id.dialog_notifbar).setVisibility(View.GONE);
		} else {
			dialogLayout.findViewById(R.id.dialog_content_linear).setVisibility(View.GONE);
			dialogLayout.findViewById(R.id.dialog_notifbar).setVisibility(View.VISIBLE);
			loadInterestsQuietly();
		}

		dialogLayout.findViewById(R.id.dialog_interest_nothing).setOnClickListener(new HideViewOnClickListener(this, dialogLayout));
		dialogLayout.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissViewOnClickListener(this, dialogLayout));

		if (interests != null) {
			setupInterestPages(viewPager, pageIndicator, interests);
		}

		return dialogLayout;
	}

	/**
	 * Must come before the other calls, since toasts, dialogs, adapters and onResult's label
	 * update all use these two references.
	 */
	public void attach(Activity activity, TextView selectedInterest) {
		this.activity = activity;
		this.selectedInterestText = selectedInterest;
	}

	/**
	 * setBirthdayText must be called before this, because each BirthdayChangedListener copies the
	 * TextView reference when it is created. The month wheel starts on the current month, the year
	 * wheel 18 years back, and the day wheel on today's day, clamped to the chosen month's length.
	 */
	public void initBirthdayPicker(View dialog) {

		rootView = dialog;
		Calendar calendar = Calendar.getInstance();

		// spinners
		monthWheel = (WheelView) rootView.findViewById(R.id.dialog_month);
		yearWheel = (WheelView) rootView.findViewById(R.id.dialog_year);
		dayWheel = (WheelView) rootView.findViewById(R.id.dialog_day);
		View cancelLinear = rootView.findViewById(R.id.dialog_timer_cancel_linear);
		cancelLinear.setOnClickListener(new HideDialogOnClickListener(this));
		// setup spinners
		int curMonth = calendar.get(Calendar.MONTH);
		String months[] = { " 1月  ", " 2月  ", " 3月  ", " 4月  ", " 5月  ", " 6月  ", " 7月  ", " 8月  ", " 9月  ", "10月  ",
				"11月  ", "12月  " };
		TextWheelAdapter monthAdapter = new TextWheelAdapter(activity, months, curMonth);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(curMonth);
		monthWheel.addChangingListener(new BirthdayChangedListener(this, birthdayText));

		yearWheel.addChangingListener(new BirthdayChangedListener(this, birthdayText));
		dayWheel.addChangingListener(new BirthdayChangedListener(this, birthdayText));

		currentYear = calendar.get(Calendar.YEAR);
		NumberWheelAdapter yearAdapter = new NumberWheelAdapter(activity, currentYear - 150, currentYear, 0);
		yearWheel.setViewAdapter(yearAdapter);
		// 150 - 132 = 18, so the picker opens 18 years before the current year.
		yearWheel.setCurrentItem(132);
		yearWheel.addChangingListener(new BirthdayChangedListener(this, birthdayText));
		updateDayWheel(yearWheel, monthWheel, dayWheel);
		// The day wheel is sized for the selected month first, so today's day index fits its
		// range.
		dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);
	}

	public void setBirthdayText(TextView birthdayText) {
		this.birthdayText = birthdayText;
	}

	/**
	 * Sends an asynchronous request for the interest list, with the caller's callback receiving
	 * the result.
	 */
	public void loadInterests(ResponseCallback callback) {

		JSONObject json = apiClient.buildParams("user", "interest", null, null);
		apiClient.request(json, callback);
	}

	/**
	 * Any running timer is cancelled first, so only one countdown runs at a time. The first tick
	 * comes after one second, then one each second.
	 */
	public void startCountdown(CountdownListener listener) {
		countdownListener = listener;
		cancelTimer();
		countdown = 59;
		timer = new Timer();
		timerTask = new CountdownTask(this);
		timer.schedule(timerTask, 1000, 1000);
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	/**
	 * Runs the blocking upload on a new thread with the given arguments; progress and outcome come
	 * back through the handler.
	 */
	public void register(String password, String phone, String username, int gender, long birthday) {

		new RegisterThread(this, password, phone, username, gender, birthday).start();
	}

	/**
	 * Synchronized, so toggles from several adapters update the two collections one at a time. A
	 * check adds the name once and clears it from the deselected set, while an uncheck does the
	 * reverse. The label then shows the count; for example, 3 selected appends "    3个兴趣".
	 */
	@Override
	public synchronized void onResult(String name, boolean isCheck) {
		Logger.debug("RegisterUtil", "interestName = " + name + ",isCheck = " + isCheck);
		if (selectedInterests == null) {
			selectedInterests = new ArrayList();
		}
		if (isCheck) {
			if (!selectedInterests.contains(name)) {
				selectedInterests.add(name);
			}

			deselectedInterests.remove(name);
		} else {
			selectedInterests.remove(name);

			if (!deselectedInterests.contains(name)) {
				deselectedInterests.add(name);
			}
		}

		interestAdapter = new LabelAdapter(selectedInterests, activity, instance, true, true);
		if (interestAdapter.getCount() == 0) {
			selectedInterestText.setText(activity.getResources().getString(R.string.interest_tag_choice));
		} else {
			selectedInterestText.setText(activity.getResources().getString(R.string.interest_tag_choice).concat("    ").concat(interestAdapter.getCount() + "个兴趣"));
		}
	}

	/**
	 * Sizes the day wheel for the selected year and month. The date is set to 1 before changing
	 * year and month so that a lenient Calendar does not roll over; for example, the 31st moved to
	 * February would become March. The current day index is clamped to the new length, so index 30
	 * becomes 27 for a 28-day month.
	 */
	void updateDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, 1);
		// the year wheel starts 150 years before the current year
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 150 + yearWheel.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DATE, Math.min(today, maxDays));
		NumberWheelAdapter dayAdapter = new NumberWheelAdapter(activity, 1, maxDays, calendar.get(Calendar.DATE) - 1);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1, true);
	}

	/**
	 * Fills the interest panel only if it is ready and its content is still hidden, which is the
	 * case after inflateInterestView was given no interests. The panel then switches to content
	 * and builds the pages. It returns the ready flag either way.
	 */
	public boolean ensureInterestPanel(final View dialogLayout, List interests) {

		if (pagerReady) {
			if (dialogLayout.findViewById(R.id.dialog_content_linear).getVisibility() == View.GONE) {
				dialogLayout.findViewById(R.id.dialog_content_linear).setVisibility(View.VISIBLE);
				dialogLayout.findViewById(R.id.dialog_notifbar).setVisibility(View.GONE);
				if (interests != null) {
					setupInterestPages(viewPager, pageIndicator, interests);
				}
			}
		}

		return pagerReady;
	}

	/**
	 * Both fields must be filled, and the password must be 6 to 16 characters inclusive and match
	 * the confirmation. The password is stored only when every check passes.
	 */
	public boolean validatePassword(String psd, String confirm) {

		if (TextUtils.isEmpty(psd) || TextUtils.isEmpty(confirm)) {
			ToastHelper.show(activity, activity.getString(R.string.reg_check_password_error_empty));
			return false;
		} else if (psd.length() < 6 || psd.length() > 16) {
			ToastHelper.show(activity, activity.getString(R.string.reg_check_password_error_length));
			return false;
		} else if (!TextUtils.equals(psd, confirm)) {
			ToastHelper.show(activity, activity.getString(R.string.reg_check_password_error_different));
			return false;
		}

		this.password = psd;

		return true;
	}

	/**
	 * Safe to call repeatedly; the fields are nulled so that startCountdown builds a fresh Timer,
	 * since a cancelled Timer cannot schedule again.
	 */
	public void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Dismisses any dialog and stops the countdown before dropping the instance.
	 */
	public void release() {
		dismissDialog();
		cancelTimer();
		// release 对象
		instance = null;
	}

	/**
	 * Fetches the interests with a callback that ignores the result.
	 */
	public void loadInterestsQuietly() {

		loadInterests(new EmptyApiCallback(this));

	}

	// returns the interests that were unchecked
	public List getSelectedInterests() {
		List interests = new ArrayList();
		interests.addAll(deselectedInterests);
		return interests;
	}

	/**
	 * An invalid phone number stops here after isValidPhone's toast, and nothing is sent.
	 * Otherwise it sets the sending flag and keeps the number. The request's progress and result
	 * then go through RegisterCallback to the listener.
	 */
	public void sendSecurityCode(String phoneNumber, String countryCode, int type, final SuccessListener listener) {

		if (isValidPhone(phoneNumber)) {

			sending = true;
			this.phoneNumber = phoneNumber;

			Map map = new HashMap();
			map.put("phonenumber", phoneNumber);
			map.put("code", countryCode);
			map.put("type", String.valueOf(type));
			JSONObject json = apiClient.buildParams("user", "sendSecurityCode", null, map);

			apiClient.request(json, new RegisterCallback(this, listener));
		}
	}
}
