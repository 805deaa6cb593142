package com.lorbevex.nextapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.callback.JsonCallback;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.service.LoadDataService;
import com.lorbevex.nextapp.ui.EventDetailUI;
import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.ui.message.ChattingUI;
import com.lorbevex.nextapp.ui.nearby.DatingCardUI;
import com.lorbevex.nextapp.ui.nearby.ShopActivityUI;
import com.lorbevex.nextapp.ui.setting.ChatReportReasonUI;
import com.lorbevex.nextapp.ui.setting.DynamicListUI;
import com.lorbevex.nextapp.ui.setting.WebViewUI;
import com.lorbevex.nextapp.ui.socialcircle.RequestMeetingUI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers shared by the screens: screen transitions, keyboard, sizes, device info, opening
 * profiles and chats, time texts, the JSON file cache, broadcasts, service starts and the upload
 * jobs of this package.
 */
public class AppUtils {

	/** Key under which sendAudioProgress reports the upload progress of a voice message. */
	static final String ACTION_AUDIO_PROGRESS = "com.lorbevex.nextapp.service.xmppservice.message.image.percent";

	private AppUtils() {
	}

	// ---------------------------------------------------------------- transitions

	/**
	 * Called right after startActivity/setResult or on back. With finish the current screen
	 * closes and slides out to the right; otherwise the new screen slides in from the right.
	 */
	public static void applyTransition(Activity activity, boolean finish) {
		if (activity == null) {
			return;
		}
		if (finish) {
			activity.finish();
			activity.overridePendingTransition(R.anim.push_left_to_middle_in,
					R.anim.push_middle_to_right_out);
		} else {
			activity.overridePendingTransition(R.anim.push_right_to_middle_in,
					R.anim.push_middle_to_left_out);
		}
	}

	// ---------------------------------------------------------------- keyboard

	/** Hides the soft keyboard of the screen's focused view. */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		hideKeyboard(focus);
	}

	/** Hides the soft keyboard shown for the given view's window. */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Focuses the view and shows the soft keyboard for it. */
	public static void showKeyboard(View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// ---------------------------------------------------------------- sizes

	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5F);
	}

	public static int spToPx(Context context, float sp) {
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaled + 0.5F);
	}

	public static int pxToDip(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5F);
	}

	// ---------------------------------------------------------------- device and app info

	/** Screen size in pixels as "width*height". */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** A stable id of this device (Settings.Secure.ANDROID_ID; the IMEI is not readable). */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The distribution channel from the manifest meta-data UMENG_CHANNEL, "" when unset. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("UMENG_CHANNEL");
				if (channel != null) {
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	// ---------------------------------------------------------------- opening screens

	/** Opens the profile screen of the user (extra "info") and plays the transition. */
	public static void openUserInfo(Activity activity, UserInfo user, boolean finish) {
		Intent intent = new Intent(activity, FriendInfoUI.class);
		intent.putExtra("info", user);
		activity.startActivity(intent);
		applyTransition(activity, finish);
	}

	/** Opens the profile screen from any context (a non-Activity context starts a new task). */
	public static void openUserInfo(Context context, UserInfo user) {
		if (context instanceof Activity) {
			openUserInfo((Activity) context, user, false);
			return;
		}
		Intent intent = new Intent(context, FriendInfoUI.class);
		intent.putExtra("info", user);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the dynamic list of the user (extra "info"). */
	public static void openDynamic(Context context, UserInfo user) {
		Intent intent = new Intent(context, DynamicListUI.class);
		intent.putExtra("info", user);
		startFrom(context, intent);
	}

	/**
	 * Opens the chat screen with the extras ChattingUI reads. With finish the current screen
	 * closes; animate plays the transition when the context is an Activity.
	 */
	public static void openChat(Context context, String uid, String avatarUrl, String username,
			String gender, int friendLog, boolean finish, boolean isGroup, boolean dismissGroup,
			boolean kickGroup, boolean animate) {
		Intent intent = new Intent(context, ChattingUI.class);
		intent.putExtra("uid", uid);
		intent.putExtra("avatarurl", avatarUrl);
		intent.putExtra("username", username);
		intent.putExtra("gender", gender);
		intent.putExtra("friendLog", friendLog);
		intent.putExtra("isgroup", isGroup);
		intent.putExtra("dismissgroup", dismissGroup);
		intent.putExtra("kickgroup", kickGroup);
		startFrom(context, intent);
		if (animate && context instanceof Activity) {
			applyTransition((Activity) context, finish);
		} else if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/** Opens the chat with a user known only by uid. */
	public static void openChat(Activity activity, String uid) {
		openChat(activity, uid, "", "", "", 0, false, false, false, false, true);
	}

	/**
	 * A friend-of-friend (relation type 2) entry: opens RequestMeetingUI to ask the mutual friend
	 * (inviterUid) for an introduction to friendUid. RequestMeetingUI reads fuid, iuid,
	 * friendName and picUrl; the name and content go along for the screen's title.
	 */
	public static void openSecondFriendInfo(Context context, String inviterUid, String friendUid,
			String name, String friendName, String picUrl, String content) {
		Intent intent = new Intent(context, RequestMeetingUI.class);
		intent.putExtra("fuid", friendUid);
		intent.putExtra("iuid", inviterUid);
		intent.putExtra("friendName", friendName);
		intent.putExtra("picUrl", picUrl);
		intent.putExtra("username", name);
		intent.putExtra("content", content);
		startFrom(context, intent);
		if (context instanceof Activity) {
			applyTransition((Activity) context, false);
		}
	}

	/** Opens the dating card of an event (DatingCardUI reads "tid" as a String). */
	public static void openDatingCard(Context context, UserInfo left, UserInfo right,
			UserInfo center, int eventId, int direction, int userSex, int sceneType,
			boolean finish) {
		Intent intent = new Intent(context, DatingCardUI.class);
		intent.putExtra("tid", String.valueOf(eventId));
		intent.putExtra("scenetype", sceneType);
		intent.putExtra("left", left);
		intent.putExtra("right", right);
		intent.putExtra("center", center);
		intent.putExtra("direction", direction);
		intent.putExtra("sex", userSex);
		startFrom(context, intent);
		if (context instanceof Activity) {
			applyTransition((Activity) context, finish);
		}
	}

	/** Opens an event's detail screen (EventDetailUI reads "tid" as int). */
	public static void openEvent(Context context, int eventId) {
		Intent intent = new Intent(context, EventDetailUI.class);
		intent.putExtra("tid", eventId);
		startFrom(context, intent);
	}

	/** Opens a shop activity (ShopActivityUI reads "aid" as int). */
	public static void openShopActivityDetail(Context context, int activityId) {
		Intent intent = new Intent(context, ShopActivityUI.class);
		intent.putExtra("aid", activityId);
		startFrom(context, intent);
	}

	/** Opens a web page in WebViewUI ("loadUrl"). */
	public static void openUrl(String url, Context context) {
		if (TextUtils.isEmpty(url) || context == null) {
			return;
		}
		Intent intent = new Intent(context, WebViewUI.class);
		intent.putExtra("loadUrl", url);
		intent.putExtra("title", "");
		startFrom(context, intent);
		if (context instanceof Activity) {
			applyTransition((Activity) context, false);
		}
	}

	/** Hands a link to the system share sheet. */
	public static void shareUrl(Context context, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, url);
		Intent chooser = Intent.createChooser(send, null);
		startFrom(context, chooser);
	}

	/** Opens the report screen for a user ("buid"). */
	public static void reportUser(Context context, String uid) {
		Intent intent = new Intent(context, ChatReportReasonUI.class);
		intent.putExtra("buid", uid);
		startFrom(context, intent);
		if (context instanceof Activity) {
			applyTransition((Activity) context, false);
		}
	}

	private static void startFrom(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ---------------------------------------------------------------- keys

	/** Prefs key of the "no disturb" switch of the user's offline chat room. */
	public static String userInfoKey(String uid) {
		return "room_notify_" + uid;
	}

	/** Prefs key of the "no disturb" switch of one chat of the user. */
	public static String chatUserKey(String uid, String chatId) {
		return "chat_notify_" + uid + "_" + chatId;
	}

	// ---------------------------------------------------------------- time

	/** Times from the server are Unix seconds; larger values are taken as milliseconds. */
	private static long toMillis(long time) {
		return time < 100000000000L ? time * 1000L : time;
	}

	/** "MM-dd HH:mm" of a time in seconds. */
	public static String formatTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(toMillis(time)));
	}

	/** "yyyy-MM-dd" of a time in seconds. */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(toMillis(time)));
	}

	/** Writes a relative time ("刚刚", "5分钟前", ...) of a time in seconds into the view. */
	public static void setTimeText(Context context, TextView view, String time) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(time)) {
			view.setText("");
			return;
		}
		try {
			setTimeText(context, view, Long.parseLong(time.trim()));
		} catch (NumberFormatException e) {
			view.setText(time);
		}
	}

	public static void setTimeText(Context context, TextView view, long time) {
		if (view == null) {
			return;
		}
		if (time <= 0) {
			view.setText("");
			return;
		}
		long millis = toMillis(time);
		long diff = (System.currentTimeMillis() - millis) / 1000L;
		String text;
		if (diff < 60) {
			text = "刚刚";
		} else if (diff < 3600) {
			text = (diff / 60) + "分钟前";
		} else if (diff < 86400) {
			text = (diff / 3600) + "小时前";
		} else if (diff < 86400L * 30) {
			text = (diff / 86400) + "天前";
		} else {
			text = new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
		}
		view.setText(text);
	}

	// ---------------------------------------------------------------- JSON file cache

	/** Saves a reply under the name in the app's file directory. */
	public static void saveJsonCache(JSONObject json, String name) {
		if (json == null || TextUtils.isEmpty(name)) {
			return;
		}
		File file = new File(AppPaths.getFileDir(), name);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(json.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Reads back what saveJsonCache stored, null when there is nothing. */
	public static String readJsonCache(String name) {
		File file = new File(AppPaths.getFileDir(), name);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// ---------------------------------------------------------------- broadcasts and services

	/**
	 * Sends the action with the bundle stored under the action name (the receivers read
	 * getBundleExtra(action)). Some screens listen through LocalBroadcastManager and some
	 * through the context, so both get it.
	 */
	public static void sendBroadcast(Context context, String action, Bundle bundle) {
		Intent intent = new Intent(action);
		if (bundle != null) {
			intent.putExtra(action, bundle);
		}
		sendIntentBroadcast(context, intent, true);
	}

	public static void sendIntentBroadcast(Context context, Intent intent) {
		sendIntentBroadcast(context, intent, false);
	}

	/** Sends the intent to this app's receivers; local also reaches LocalBroadcastManager ones. */
	public static void sendIntentBroadcast(Context context, Intent intent, boolean local) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		if (local) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/** Reports the upload progress (percent) of the chat message msgId (ChattingMessageReceiver finds its row by "time"). */
	public static void sendAudioProgress(Context context, String msgId, int progress) {
		Intent intent = new Intent(ACTION_AUDIO_PROGRESS);
		intent.putExtra("time", msgId);
		intent.putExtra("percent", progress);
		sendIntentBroadcast(context, intent, true);
	}

	/** Starts the service with the action; the bundle goes under extraKey. */
	public static void startService(Context context, Class serviceClass, String action,
			String extraKey, Bundle bundle) {
		Intent intent = new Intent(context, serviceClass);
		intent.setAction(action);
		if (bundle != null && extraKey != null) {
			intent.putExtra(extraKey, bundle);
		}
		context.startService(intent);
	}

	/** Starts LoadDataService with the action, the bundle under the action name. */
	public static void startService(Context context, String action, Bundle bundle) {
		startService(context, LoadDataService.class, action, action, bundle);
	}

	// ---------------------------------------------------------------- uploads

	/** "group/create" with the group icon, on its own thread. */
	public static void createGroup(String addrType, String address, String groupName,
			String description, String tags, String lat, String lng, String imagePath,
			ResponseCallback callback) {
		new GroupCreateUploader(addrType, address, groupName, description, tags, lat, lng,
				imagePath, callback).start();
	}

	/** "group/group_edit" with an optional new icon, on its own thread. */
	public static void modifyGroup(int groupId, String addrType, String address,
			String groupName, String describe, String tags, String lat, String lng,
			String iconPath, ResponseCallback callback) {
		new GroupEditUploader(groupId, address, addrType, lat, lng, groupName, describe, tags,
				iconPath, callback).start();
	}

	/** module/action with a poster image, on its own thread. */
	public static void uploadWithImage(String module, String action, Map params, Bitmap poster,
			JsonCallback callback) {
		new Thread(new GroupActivityUploader(module, action, params, poster, callback)).start();
	}

	/** "dynamic/share" or, with a group id, "group_space/share", on its own thread. */
	public static void submitShare(Map params, Bitmap bitmap, JsonCallback callback,
			String groupId) {
		new Thread(new ShareUploader(groupId, params, bitmap, callback)).start();
	}

	/**
	 * Posts a dynamic with its photos: "dynamic/create_dynamic" with readperm, or with a group
	 * id "group_space/create_post" with gid.
	 */
	public static void publishDynamic(String content, String readPerm, Context context,
			ArrayList photos, NetRequest api, JsonCallback callback, int groupId) {
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("content", content);
		if (groupId == 0) {
			params.put("readperm", readPerm);
		} else {
			params.put("gid", String.valueOf(groupId));
		}
		new Thread(new DynamicPostUploader(groupId == 0 ? 0 : 1, api, params,
				photos == null ? new ArrayList() : photos, callback)).start();
	}

	// ---------------------------------------------------------------- view decoration

	public static void shakeView(View view) {
		if (view != null) {
			view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake));
		}
	}

	/** Shows a count badge ("99+" above 99), hidden at 0. */
	public static void setCountText(TextView view, int count) {
		if (view == null) {
			return;
		}
		if (count > 0) {
			view.setVisibility(View.VISIBLE);
			view.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Decodes a large drawable at 16 bits per pixel and sets it as the image of an ImageView or
	 * the background of any other view (releaseDrawable releases it).
	 */
	public static void setDrawable(Context context, int resId, View view) {
		if (view == null) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	/** Releases the bitmap that setDrawable put into the image view. */
	public static void releaseDrawable(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		view.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/** Gender mark on the age view: "1" is male, anything else female. */
	public static void setAgeStyle(String gender, View view) {
		if (view == null) {
			return;
		}
		int res = TextUtils.equals("1", gender) ? R.drawable.boy : R.drawable.girl;
		if (view instanceof TextView) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageResource(res);
		}
	}

	public static void setAgeText(String age, TextView view) {
		if (view != null) {
			view.setText(TextUtils.isEmpty(age) ? "" : age);
		}
	}

	/** Selects the group level in the view's level-list image. */
	public static void setGroupLevel(View view, int level) {
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageLevel(level);
		} else if (view.getBackground() != null) {
			view.getBackground().setLevel(level);
		}
	}

	/** Sizes a list inside a scroll view to the sum of its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** Toasts the server message, or the fallback string when there is none. */
	public static void showError(Context context, VolleyError error, String message, int fallbackRes) {
		if (error != null) {
			error.printStackTrace();
		}
		if (context == null) {
			return;
		}
		ToastHelper.show(context, TextUtils.isEmpty(message) ? context.getString(fallbackRes)
				: message);
	}

	// ---------------------------------------------------------------- text, streams, files

	/** Length where a CJK (non-ASCII) character counts 2 and others 1. */
	public static int getCharCount(String text) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			count += text.charAt(i) < 128 ? 1 : 2;
		}
		return count;
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** Tells the media store about a saved or deleted file. */
	public static void scanFile(Context context, File file) {
		if (context == null || file == null) {
			return;
		}
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null,
				null);
	}

	/** A new file path for a camera picture in the images directory. */
	public static String getImageSavePath() {
		File dir = new File(AppPaths.getImagesDir());
		dir.mkdirs();
		return new File(dir, ImageUtils.createImageFileName()).getAbsolutePath();
	}

	// ---------------------------------------------------------------- resources

	/** The smiley icons in the order of R.array.chat_smiley_list: 5 pages of 17. */
	public static Integer[] getSmileyResIds() {
		return new Integer[] { R.drawable.smiley_0, R.drawable.smiley_1, R.drawable.smiley_2,
				R.drawable.smiley_3, R.drawable.smiley_4, R.drawable.smiley_5, R.drawable.smiley_6,
				R.drawable.smiley_7, R.drawable.smiley_8, R.drawable.smiley_9,
				R.drawable.smiley_10, R.drawable.smiley_11, R.drawable.smiley_12,
				R.drawable.smiley_13, R.drawable.smiley_14, R.drawable.smiley_15,
				R.drawable.smiley_16, R.drawable.smiley_17, R.drawable.smiley_18,
				R.drawable.smiley_19, R.drawable.smiley_20, R.drawable.smiley_21,
				R.drawable.smiley_22, R.drawable.smiley_23, R.drawable.smiley_24,
				R.drawable.smiley_25, R.drawable.smiley_26, R.drawable.smiley_27,
				R.drawable.smiley_28, R.drawable.smiley_29, R.drawable.smiley_30,
				R.drawable.smiley_31, R.drawable.smiley_32, R.drawable.smiley_33,
				R.drawable.smiley_34, R.drawable.smiley_35, R.drawable.smiley_36,
				R.drawable.smiley_37, R.drawable.smiley_38, R.drawable.smiley_39,
				R.drawable.smiley_40, R.drawable.smiley_41, R.drawable.smiley_42,
				R.drawable.smiley_43, R.drawable.smiley_44, R.drawable.smiley_45,
				R.drawable.smiley_46, R.drawable.smiley_47, R.drawable.smiley_48,
				R.drawable.smiley_49, R.drawable.smiley_50, R.drawable.smiley_51,
				R.drawable.smiley_52, R.drawable.smiley_53, R.drawable.smiley_54,
				R.drawable.smiley_55, R.drawable.smiley_56, R.drawable.smiley_57,
				R.drawable.smiley_58, R.drawable.smiley_59, R.drawable.smiley_60,
				R.drawable.smiley_61, R.drawable.smiley_62, R.drawable.smiley_63,
				R.drawable.smiley_64, R.drawable.smiley_65, R.drawable.smiley_66,
				R.drawable.smiley_67, R.drawable.smiley_68, R.drawable.smiley_69,
				R.drawable.smiley_70, R.drawable.smiley_71, R.drawable.smiley_72,
				R.drawable.smiley_73, R.drawable.smiley_74, R.drawable.smiley_75,
				R.drawable.smiley_76, R.drawable.smiley_77, R.drawable.smiley_78,
				R.drawable.smiley_79, R.drawable.smiley_80, R.drawable.smiley_81,
				R.drawable.smiley_82, R.drawable.smiley_83, R.drawable.smiley_84 };
	}
}
