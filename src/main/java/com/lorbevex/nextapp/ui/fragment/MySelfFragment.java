/*
 * Shows the signed-in user's own profile page and keeps it in step with edits, uploads and server
 * data. onCreateView inflates the layout once, wires views in initViews and fills them in
 * refreshProfile; later calls reuse the same rootView. All displayed data comes from the shared
 * static NextApplication.currentUser, which refreshProfile loads from local storage when it is
 * null. onResume re-requests the profile from the server, and a local broadcast receiver
 * registered in initViews is unregistered in onDestroy. Avatar changes run from a picker dialog
 * through camera or gallery results to CropActivity (request 60000) and then to an upload service.
 */
package com.lorbevex.nextapp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.GroupSimpleAdapter;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.callback.StringCallback;
import com.lorbevex.nextapp.custom.CommentListView;
import com.lorbevex.nextapp.custom.InterestDialog;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.custom.MyHorizontalScrollView;
import com.lorbevex.nextapp.imagescan.CropActivity;
import com.lorbevex.nextapp.imagescan.ScanLargePic;
import com.lorbevex.nextapp.model.ChoiceOption;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.ui.base.BaseFragment;
import com.lorbevex.nextapp.ui.setting.MySelfDetailEditUI;
import com.lorbevex.nextapp.ui.setting.PraiseListUI;
import com.lorbevex.nextapp.ui.setting.ScanMoreShopUI;
import com.lorbevex.nextapp.ui.setting.SettingUI;
import com.lorbevex.nextapp.ui.setting.SignEditUI;
import com.lorbevex.nextapp.ui.share.AudioTalkView;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.evnolor.custom.AlwaysMarqueeTextView;
import com.evnolor.custom.TagsViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for the header buttons, item listener for the album strip, and
 * StringCallback whose onValue takes a profile progress value.
 */
public class MySelfFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener, StringCallback {
	private View rootView;
	private RelativeLayout praiseLayout, inviteLayout, dynamicLayout, headerLayout;
	ImageView avatarView;
	private ImageView settingIcon;
	private AlwaysMarqueeTextView addressView = null;
	private MySelfFragmentReceiver updateReceiver;
	private ImageView interestPlusView;
	private TextView titleView, praiseCountView, signView, sexView, ageView, 
			constellationView, birthdayView, bloodView, jobView,hometownView,schoolView,companyView,
			nickView, loveView;
	TextView dynamicCountView, inviteCountView, infoDegreeView;
	File avatarFile = null;
	/**
	 * Set in onCreate and cleared in onActivityCreated; while true, onCreateView always inflates a
	 * new layout and the title is set once.
	 */
	private boolean firstCreate;
	TagsViewGroup interestTags;
	/**
	 * Hidden-layout tag group whose spacing refreshProfile sets from screen density.
	 */
	private TagsViewGroup tempTags = null;
	/**
	 * Interest names from the user's comma-separated interest field; rebuilt by refreshProfile and
	 * shown as tags in onResume.
	 */
	List selectedInterests;
	ArrayList unusedList = null;
	/**
	 * All choosable interests, from the cached server list or the bundled resource array.
	 */
	private ArrayList interestOptions;
	LabelAdapter interestAdapter;
	MyHorizontalScrollView scrollView;
	private AudioTalkView audioController;
	private LinearLayout audioTalkLayout;
	public ArrayList extraList = new ArrayList<>();
	public ArrayList extraListB = new ArrayList<>();
	private LinearLayout groupBg;
	private InterestDialog interestDialog = null;
	private CommentListView commentList;
	Dialog loadingDialog;
	/**
	 * Read when a result with request code 2 comes back; if it is still null, a failure toast is
	 * shown instead of cropping.
	 */
	Uri cameraUri;
	private Uri croppedUri;
	
	@SuppressLint("HandlerLeak") 
	Handler fragmentHandler=new ProfileMessageHandler(this);

	 /**
	  * Must run before refreshProfile, which writes into every view found here; onCreateView keeps
	  * that order.
	  */
	 private void initViews() {
		 audioTalkLayout = (LinearLayout) rootView.findViewById(R.id.user_audio_talk_layout);
		 praiseLayout = (RelativeLayout) rootView.findViewById(R.id.praiseBody);
		 inviteLayout = (RelativeLayout) rootView.findViewById(R.id.inviteBody);
		 dynamicLayout = (RelativeLayout) rootView.findViewById(R.id.dynamicBody);
		 headerLayout = (RelativeLayout) rootView.findViewById(R.id.relativelayout);
		 avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		 interestPlusView = (ImageView) rootView.findViewById(R.id.interestPlusIv);
		 rootView.findViewById(R.id.app_back).setVisibility(View.GONE);
		 settingIcon = (ImageView) rootView.findViewById(R.id.icon);
		 titleView = (TextView) rootView.findViewById(R.id.app_title);
		 addressView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.addressTv);
		 dynamicCountView = (TextView) rootView.findViewById(R.id.dynamicCount);
		 inviteCountView = (TextView) rootView.findViewById(R.id.inviteCount);
		 infoDegreeView = (TextView) rootView.findViewById(R.id.infoDegree);
		 scrollView = (MyHorizontalScrollView) rootView
		 .findViewById(R.id.horizontalscrollview);
		 praiseCountView = (TextView) rootView.findViewById(R.id.praiseCount);
		 signView = (TextView) rootView.findViewById(R.id.signTv);
		 nickView = (TextView) rootView.findViewById(R.id.nickTv);
		 sexView = (TextView) rootView.findViewById(R.id.sexTv);
		 ageView = (TextView) rootView.findViewById(R.id.ageTv);
		 constellationView = (TextView) rootView.findViewById(R.id.constellationTv);
		 birthdayView = (TextView) rootView.findViewById(R.id.birthdayTv);
		 bloodView = (TextView) rootView.findViewById(R.id.bloodTv);
		 loveView = (TextView) rootView.findViewById(R.id.loveTv);
		 jobView = (TextView) rootView.findViewById(R.id.jobTv);
		 hometownView = (TextView) rootView.findViewById(R.id.hometownTv);
		 schoolView = (TextView) rootView.findViewById(R.id.schoolTv);
		 companyView = (TextView) rootView.findViewById(R.id.companyTv);
		 tempTags = (TagsViewGroup) rootView.findViewById(R.id.tempGroup);
		 interestTags = (TagsViewGroup) rootView.findViewById(R.id.uf_interest_list);
		 groupBg = (LinearLayout) rootView.findViewById(R.id.group_bg);
		 commentList = (CommentListView) rootView.findViewById(R.id.group_list);
	
		 rootView.findViewById(R.id.signEditIv).setOnClickListener(this);
		 rootView.findViewById(R.id.detailInfoEdit).setOnClickListener(this);
		 avatarView.setOnClickListener(this);
		 settingIcon.setOnClickListener(this);
		 praiseLayout.setOnClickListener(this);
		 inviteLayout.setOnClickListener(this);
		 dynamicLayout.setOnClickListener(this);
		 interestPlusView.setOnClickListener(this);
		 
		 // The album strip reports taps to onItemClick in this fragment.
		 scrollView.setOnItemListener(this);
		 commentList.setOnItemClickListener(new GroupItemClickListener(this));
		 
		 // One filter covers the photo, user-update, dynamic, event, group and upload actions; the
		 // receiver stays registered until onDestroy.
		 updateReceiver = new MySelfFragmentReceiver(this);
		 IntentFilter broadCastFilter = new IntentFilter("child_photo_filter");
		 broadCastFilter.addAction("broadcast_update_user");
		 broadCastFilter.addAction("com.lorbevex.nextapp.dynamic_delete");
		 broadCastFilter.addAction("com.lorbevex.nextapp.event_new");
		 broadCastFilter.addAction("com.lorbevex.nextapp.dynamic_new");
		 broadCastFilter.addAction("com.lorbevex.nextapp.group_changed");
		 // The same action string is used in onActivityResult to start the upload service.
		 broadCastFilter.addAction("com.lorbevex.nextapp.service.loaddataservice.upload_image");
		 LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, broadCastFilter);
	
		 // Voice intro player bound to its layout; refreshProfile hands it the user's audio URL
		 // and length.
		 audioController = new AudioTalkView(getActivity(), audioTalkLayout,
		 true);
		 audioController.setListener(this);
	}

	/**
	 * Does nothing once the fragment is detached, because the dialog needs a hosting activity.
	 */
	private void showAvatarDialog() {
		if (getActivity() != null) {
			MyDialogFragment dialogFragment = new MyDialogFragment(3, null,
					R.array.scan_edit_avatar);
			dialogFragment.setListener(new AvatarSourceSelectListener(this));
			dialogFragment.show(getFragmentManager(), "mdf");
		}
	}

	/**
	 * Called by onCreateView right after initViews; it also resets the interest lists, so the tags
	 * shown in onResume reflect the data read here.
	 */
	final void refreshProfile() {
		settingIcon.setImageResource(R.drawable.icon_setting);
		settingIcon.setVisibility(View.VISIBLE);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout
				.getLayoutParams();
		// Header height is two thirds of screen width, e.g. 1080 px wide gives 720 px.
		params.height = getResources().getDisplayMetrics().widthPixels * 2 / 3;
		headerLayout.setLayoutParams(params);
		
		AppUtils.setDrawable(getActivity(),
				R.drawable.help_dating_header_bg, headerLayout);
		// Falls back to the locally saved profile when no user is held in memory yet.
		if (NextApplication.currentUser == null) {
			UserInfo2 userInfo2 = new UserInfo2();
			NextApplication.currentUser = userInfo2
					.loadFromLocal(getActivity());
		}
		selectedInterests = new ArrayList<String>();
		interestOptions = new ArrayList<String>();
		
		float density = getResources().getDisplayMetrics().density;
		// Spacing in dp converted to pixels and truncated by the int cast; at density 3.0 this
		// gives 44 px vertical and 27 px horizontal.
		tempTags.setVerticalSpacing((int) (14.67 * density));
		tempTags.setHorizontalSpacing((int) (9.33 * density));
		if (NextApplication.currentUser != null) {
			
			// When the profile has no Sina Weibo value, the locally stored Sina token is cleared
			// through PrefsHelper; the Tencent check below does the same for its token.
			if (TextUtils.isEmpty(NextApplication.currentUser.getSinaWeibo())) { 
				if (getActivity() != null) {
					PrefsHelper.clearSinaToken(getActivity());
				}
			}
			if (TextUtils.isEmpty(NextApplication.currentUser.getTencentWeibo())) { 
				if (getActivity() != null) {
					PrefsHelper.clearTencentToken(getActivity());
				}
			}
			// The group list and its background show only when the user has at least one group;
			// otherwise the background is hidden.
			if (NextApplication.currentUser.getGroups() != null && NextApplication.currentUser.getGroups().size() > 0) {
				GroupSimpleAdapter groupAdapter = new GroupSimpleAdapter(getActivity(), NextApplication.currentUser.getGroups());
				commentList.setAdapter(groupAdapter);
				groupBg.setVisibility(View.VISIBLE);
			}else{
				groupBg.setVisibility(View.GONE);
				
			}
			audioController.show(NextApplication.currentUser.getAudioUrl(),
					NextApplication.currentUser.getSecond());
			NextApplication.displayCircleAvatar(avatarView, NextApplication.currentUser.getAvatar());
			addressView.setText(NextApplication.currentUser.getAddress());
			// An empty signature shows the placeholder text in gray; a set one is shown in black
			// after smiley codes are replaced.
			if (TextUtils.isEmpty(NextApplication.currentUser.getSightml())) { 
				signView.setText(getString(R.string.do_not_that_low));
				signView.setTextColor(getResources().getColor(
						R.color.gray_subtitlle));
			} else {
				signView.setTextColor(getResources().getColor(
						R.color.black_title));
				signView.setText(NextApplication.dataManager
						.replaceSmileys(NextApplication.currentUser.getSightml()));
			}
			nickView.setText(NextApplication.currentUser.getNickname());
			sexView.setText(TextUtils.equals("1",
					NextApplication.currentUser.getGender()) ? "男" : "女");
			ageView.setText(NextApplication.currentUser.getAge());
			constellationView.setText(NextApplication.currentUser
					.getConstellation());
			if (NextApplication.currentUser.getDynamic() != null) {
				dynamicCountView.setText(NextApplication.currentUser.getDynamic().getNumber()
						 + "");
			} else {
				dynamicCountView.setText("0");
			}
			if (NextApplication.currentUser.getActivity() != null) {
				inviteCountView.setText(NextApplication.currentUser.getActivity().getNumber()+ "");
			} else {
				inviteCountView.setText("0");
			}
			bloodView.setText(NextApplication.currentUser.getBloodType());
			// With no progress value the text is filled with 20% but the view is hidden.
			if (NextApplication.currentUser.getProfileProgress() != null) {
				infoDegreeView.setText("资料完善度: "
						+ NextApplication.currentUser.getProfileProgress()
						+ "%,完善可提升关注度");
			} else {
				infoDegreeView.setText("资料完善度: " + 20 + "%,完善可提升关注度");
				infoDegreeView.setVisibility(View.GONE);
			}
			// Each detail field shows its value or a gray placeholder when empty.
			if (!TextUtils.isEmpty(NextApplication.currentUser.getOccupation())) {
				jobView.setText(NextApplication.currentUser.getOccupation());
			} else {
				jobView.setText(getString(R.string.not_fill_it));
				jobView.setTextColor(getResources().getColor(
						R.color.gray_subtitlle));
			}
			if (!TextUtils.isEmpty(NextApplication.currentUser.getBirthCity())) {
				hometownView.setText(NextApplication.currentUser.getBirthCity());
			} else {
				hometownView.setText(getString(R.string.not_fill_it));
				hometownView.setTextColor(getResources().getColor(
						R.color.gray_subtitlle));
			}
			if (!TextUtils.isEmpty(NextApplication.currentUser.getGraduateSchool())) {
				schoolView.setText(NextApplication.currentUser.getGraduateSchool());
			} else {
				schoolView.setText(getString(R.string.not_fill_it));
				schoolView.setTextColor(getResources().getColor(
						R.color.gray_subtitlle));
			}
			if (!TextUtils.isEmpty(NextApplication.currentUser.getCompany())) {
				companyView.setText(NextApplication.currentUser.getCompany());
			} else {
				companyView.setText(getString(R.string.not_fill_it));
				companyView.setTextColor(getResources().getColor(
						R.color.gray_subtitlle));
			}
			loveView.setText(NextApplication.currentUser.getAffectiveStatus());
			String year = NextApplication.currentUser.getBirthYear();
			String month = NextApplication.currentUser.getBirthMonth();
			String day = NextApplication.currentUser.getBirthday();
			// Birthday is joined from three parts, e.g. year 1990, month 5, day 3 gives
			// "1990-5-3".
			birthdayView.setText(year + "-" + month + "-" + day);
			// A zero praise count shows "0"; any other value is printed as is.
			if (NextApplication.currentUser.getPraiseNum() == 0) {
				praiseCountView.setText("0");
			} else {
				praiseCountView.setText(NextApplication.currentUser.getPraiseNum() + "");
			}
			scrollView.setImages(NextApplication.currentUser.getAlbums(), true);
			
			// Interests are split on commas with no trimming, so "music,travel" gives two entries.
			if (!TextUtils.isEmpty(NextApplication.currentUser.getInterest())) {
				String userInterest[] = NextApplication.currentUser.getInterest()
						.split(",");
				for (int a = 0; a < userInterest.length; a++) {
					selectedInterests.add(userInterest[a]);
				}
			}
		}
		// Cached choices live in the "application" prefs under "interest" as Base64 text of a JSON
		// object whose "data" array holds the names; empty cache uses the bundled array.
		String interestCache = PrefsHelper.getString(getActivity(),
				"application", "interest");
		if (TextUtils.isEmpty(interestCache)) {
			String interests[] = getResources().getStringArray(
					R.array.interest_list);
			for (int i = 0; i < interests.length; i++) {
				interestOptions.add(interests[i]);
			}
		} else {
			try {
				JSONObject obj = new JSONObject(new String(Base64.decode(interestCache, Base64.DEFAULT)));
				JSONArray array = obj.optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					interestOptions.add(array.getString(i));
				}

			} catch (Exception e) {
				String interests[] = getResources().getStringArray(R.array.interest_list);
				for (int i = 0; i < interests.length; i++) {
					interestOptions.add(interests[i]);
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * The dialog is built once and keeps the list objects it was given; later calls reshow the
	 * same instance.
	 */
	public void showInterestDialog() {
		if (interestDialog == null) {
			interestDialog = new InterestDialog(getActivity(),
					selectedInterests, interestOptions);
		}
		if (interestDialog == null || !interestDialog.isShowing()) {
			int width = getResources().getDisplayMetrics().widthPixels;
			Window window = interestDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			// Width is applied after show() so the bottom-anchored dialog spans the full screen
			// width.
			interestDialog.show();
			WindowManager.LayoutParams p = interestDialog
					.getWindow().getAttributes();
			p.width = width;
			interestDialog.getWindow().setAttributes(p);

			// The change listener is attached again on every show.
			interestDialog.setListener(new InterestChangeListener(this));
		}
	}

	@Override
	public void onValue(String progress) {
		if (NextApplication.currentUser != null && getActivity() != null) {
			NextApplication.currentUser.setProfileProgress(progress);
			NextApplication.currentUser.updateInterest(null, progress, getActivity());
		}
		
		infoDegreeView.setText("资料完善度: " + progress
				+ "%,完善可提升关注度");
	}

	/**
	 * Posts a "user"/"userinfo" request with the user's uid and token; the response is handled by
	 * UserInfoCallback. Runs on every onResume and skips when there is no user or activity.
	 */
	public void loadUserInfo() {
		if (NextApplication.currentUser != null && getActivity() != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NextApplication.currentUser.getUid());
			JSONObject jsonObject = NetRequest.getInstance().buildParams(
					"user", "userinfo", NextApplication.currentUser.getToken(), params);
			NetRequest.getInstance().request(jsonObject, new UserInfoCallback(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 创建后第一次显示界面
		if (firstCreate) {
			firstCreate = false;
			titleView.setText(getString(R.string.my));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path;
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Result of SignEditUI; the signature is shown without the smiley replacement
			// refreshProfile applies, and the completeness label is refreshed.
			case 1:
				if (TextUtils.isEmpty(NextApplication.currentUser.getSightml())) {
					signView.setText(getString(R.string.do_not_that_low));
					signView.setTextColor(getResources().getColor(
							R.color.gray_subtitlle));
				} else {
					signView.setTextColor(getResources().getColor(
							R.color.black_title));
					signView.setText(NextApplication.currentUser.getSightml());
				}
				infoDegreeView.setText("资料完善度: "
						+ NextApplication.currentUser.getProfileProgress()
						+ "%,完善可提升关注度");
				break;
			// Camera result: the captured file path from cameraUri goes to CropActivity, whose
			// result returns under 60000.
			case 2:
				if (cameraUri == null) {
					showToast("图片拍摄失败");
				} else {
					path = cameraUri.getPath();
					Intent intent = new Intent(getActivity(), CropActivity.class)
							.putExtra("photoUri", path);
					startActivityForResult(intent, 60000);
				}
				break;
			// Gallery result: the file path is read from the media DATA column of the returned URI
			// and sent to CropActivity.
			case 3:
				if (data != null) {
					Cursor cursor = null;
					try {
						Uri selectedUri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						cursor = getActivity().getContentResolver().query(
								selectedUri, proj, null, null, null);
						if (cursor != null) {
							// moveToNext confirms the cursor has a row, and moveToFirst then
							// positions on it. With no row nothing is cropped and no message
							// appears. The cursor is also closed if an exception is thrown.
							if (cursor.moveToNext()) {
								cursor.moveToFirst();
								int column_index = cursor
										.getColumnIndex(proj[0]);
								path = cursor.getString(column_index);
								Intent intent = new Intent(getActivity(),
										CropActivity.class).putExtra(
										"photoUri", path);

								startActivityForResult(intent, 60000);
							}
							cursor.close();
						} else {
							path = selectedUri.toString().replace("file://", "");
							Intent intent = new Intent(getActivity(),
									CropActivity.class).putExtra("photoUri",
									path);
							startActivityForResult(intent, 60000);
						}
					} catch (Exception e) {
						if (cursor != null) {
							cursor.close();
						}
						e.printStackTrace();
						showToast("图片选择失败");
					}
				}
				break;
			// Result of MySelfDetailEditUI: every detail field is reloaded from currentUser, and
			// filled fields are set back to black text.
			case 4:
				nickView.setText(NextApplication.currentUser.getNickname());
				loveView.setText(NextApplication.currentUser.getAffectiveStatus());
				
				String year = NextApplication.currentUser.getBirthYear();
				String month = NextApplication.currentUser.getBirthMonth();
				String day = NextApplication.currentUser.getBirthday();
				birthdayView.setText(year + "-" + month + "-" + day);
				bloodView.setText(NextApplication.currentUser.getBloodType());
				if (!TextUtils.isEmpty(NextApplication.currentUser.getOccupation())) {
					jobView.setText(NextApplication.currentUser.getOccupation());
					jobView.setTextColor(getResources().getColor(R.color.black_title));
				} else {
					jobView.setText(getString(R.string.not_fill_it));
					jobView.setTextColor(getResources().getColor(R.color.gray_subtitlle));
				}
				if (!TextUtils.isEmpty(NextApplication.currentUser.getBirthCity())) {
					hometownView.setText(NextApplication.currentUser.getBirthCity());
					hometownView.setTextColor(getResources().getColor(R.color.black_title));
				} else {
					hometownView.setText(getString(R.string.not_fill_it));
					hometownView.setTextColor(getResources().getColor(R.color.gray_subtitlle));
				}
				if (!TextUtils.isEmpty(NextApplication.currentUser.getGraduateSchool())) {
					schoolView.setText(NextApplication.currentUser.getGraduateSchool());
					schoolView.setTextColor(getResources().getColor(R.color.black_title));
				} else {
					schoolView.setText(getString(R.string.not_fill_it));
					schoolView.setTextColor(getResources().getColor(R.color.gray_subtitlle));
				}
				if (!TextUtils.isEmpty(NextApplication.currentUser.getCompany())) {
					companyView.setText(NextApplication.currentUser.getCompany());
					companyView.setTextColor(getResources().getColor(R.color.black_title));
				} else {
					companyView.setText(getString(R.string.not_fill_it));
					companyView.setTextColor(getResources().getColor(R.color.gray_subtitlle));
				}
				constellationView.setText(NextApplication.currentUser.getConstellation());
				ageView.setText(NextApplication.currentUser.getAge());
				infoDegreeView.setText("资料完善度: " + NextApplication.currentUser.getProfileProgress()
						+ "%,完善可提升关注度");
				break;
			// Crop result: CropActivity returns the file path in "photourl", which is wrapped in a
			// file URI and then stripped back to a plain path for the upload list.
			case 60000:
				if (data != null) {
					try {
						croppedUri = Uri.parse("file://" + data.getStringExtra("photourl"));
					}  catch (Exception e) {
						showToast("图片裁剪失败...");
						e.printStackTrace();
					} catch (Error e) {
						showToast("图片裁剪失败...");
						e.printStackTrace();
					}
					// The loading dialog is created only when none exists and is reused
					// afterwards.
					if (loadingDialog == null) {
						loadingDialog = LoadingDialogs.show(getActivity(),
								null, "正在保存，请稍候...^_^...");
					}
					ArrayList list = new ArrayList();
					
					boolean zoom = false;
					if (croppedUri != null) {
						String actualUri = croppedUri.toString();
						if (actualUri.startsWith("file://")) {
							ChoiceOption option = new ChoiceOption();
							option.name = actualUri.replace("file://", "");
							
							list.add(option);
						}
					}
					// The upload bundle marks the image as an avatar, without zoom, and carries
					// the one-item path list.
					Bundle bundle = new Bundle();
					bundle.putBoolean("avatar", true);
					bundle.putBoolean("zoom", zoom);
					bundle.putSerializable("urllist", list);
					AppUtils.startService(getActivity(), "com.lorbevex.nextapp.service.loaddataservice.upload_image",bundle);
				}
				break;
			// Uploads avatarFile when it exists, behind a loading dialog that cannot be cancelled;
			// this bundle sets no avatar or zoom flags.
			case 10:
				if (avatarFile.exists()) {
					loadingDialog = LoadingDialogs.show(getActivity(), null, null);
					loadingDialog.setCancelable(false);
					ArrayList list = new ArrayList();
					ChoiceOption option = new ChoiceOption();
					option.name = avatarFile.getAbsolutePath();
					list.add(option);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urllist", list);
					AppUtils.startService(getActivity(), "com.lorbevex.nextapp.service.loaddataservice.upload_image",bundle);
				}
				
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			showAvatarDialog();
			break;
		case R.id.interestPlusIv:
			showInterestDialog();
			break;
		case R.id.signEditIv:
			if (getActivity() != null) {
				// Request code 1 brings the result back to the signature branch of
				// onActivityResult.
				startActivityForResult(
						new Intent(getActivity(), SignEditUI.class), 1);
				AppUtils.applyTransition(getActivity(), false);
			}
			break;
		case R.id.praiseBody:
			// The praise list opens only when the count is above zero; otherwise the label is
			// reset to "0".
			if (NextApplication.currentUser != null && NextApplication.currentUser.getPraiseNum() > 0 && getActivity() != null) {
				startActivity(new Intent(getActivity(), PraiseListUI.class));
				AppUtils.applyTransition(getActivity(), false);
			} else {
				praiseCountView.setText("0");
			}
			break;
		case R.id.dynamicBody:
			if (getActivity() != null && NextApplication.currentUser != null) {
				// Only uid, gender, avatar and nickname are copied into the UserInfo passed to the
				// dynamic screen.
				UserInfo userInfo = new UserInfo();
				userInfo.setUid(NextApplication.currentUser.getUid());
				userInfo.setGender(NextApplication.currentUser.getGender());
				userInfo.setAvatar(NextApplication.currentUser.getAvatar());
				userInfo.setNickname(NextApplication.currentUser.getNickname());
				AppUtils.openDynamic( getActivity(), userInfo);
			}
			break;
		case R.id.inviteBody:
			if (getActivity() != null && NextApplication.currentUser != null) {
				Intent intent = new Intent(getActivity(),
						ScanMoreShopUI.class);
				intent.putExtra("otherUid", NextApplication.currentUser.getUid());
				intent.putExtra("otherUserName", NextApplication.currentUser.getNickname());
				startActivity(intent);
				AppUtils.applyTransition(getActivity(), false);
			}
			break;
		case R.id.detailInfoEdit:
			if (getActivity() != null) {
				// Request code 4 brings the result back to the detail-refresh branch of
				// onActivityResult.
				startActivityForResult(new Intent(getActivity(), MySelfDetailEditUI.class), 4);
				AppUtils.applyTransition(getActivity(), false);
			}
			break;
		case R.id.icon:
				startActivity(new Intent(getActivity(), SettingUI.class));
				AppUtils.applyTransition(getActivity(), false);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already true when the view is created.
		firstCreate = true;
		super.onCreate(savedInstanceState);
		// With retain off, a configuration change builds a new fragment instance, which sets
		// firstCreate again.
		setRetainInstance(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// A new layout is inflated for a fresh instance or when no view exists; otherwise the kept
		// view is returned.
		if (firstCreate || rootView == null) {
			rootView = inflater.inflate(R.layout.myself_layout,
					container, false);
			initViews();
			refreshProfile();
			view = rootView;
		} else {
			// A view can have only one parent, so the kept view is detached from its old container
			// before being returned.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			view = rootView;
		}
	
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
		}
		if (audioController != null) {
			audioController.unregister();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the add-photo cell and opens the photo picker dialog.
		if (position == 0) {
			MyDialogFragment dialogFragment = new MyDialogFragment(3, null,
					R.array.pick_photo_array);
			dialogFragment.setListener(new PhotoPickerListener(this));
			dialogFragment.show(getFragmentManager(), "mdf");
		} else {
			// Pic URLs and IDs are gathered in album order as two parallel lists; tapped position
			// n opens album index n-1, e.g. position 3 shows index 2.
			ArrayList<String> picArrayList = new ArrayList<String>();
			ArrayList<String> picIdArrayList = new ArrayList<String>();
			// With no album list, nothing opens.
			if (NextApplication.currentUser.getAlbums() != null) {
				for (int i = 0; i < NextApplication.currentUser.getAlbums()
						.size(); i++) {
					picArrayList.add(((PicInfo) NextApplication.currentUser.getAlbums().get(i)).getPic());
					picIdArrayList.add(((PicInfo) NextApplication.currentUser.getAlbums()
							.get(i)).getPicId());
				}
				Intent intent = new Intent(getActivity(), ScanLargePic.class);
				intent.putStringArrayListExtra("picList", picArrayList);
				intent.putStringArrayListExtra("picId", picIdArrayList);
				intent.putExtra("uid", NextApplication.currentUser.getUid());
				intent.putExtra("position", position - 1);
				intent.putExtra("isOurSelf",
						TextUtils.equals(NextApplication.currentUser.getUid(),
								NextApplication.currentUser.getUid()));
				startActivity(intent);
				AppUtils.applyTransition(getActivity(), false);
			}
		}
	}
	
	@Override
	public void onPause() {
		// Stops voice playback when the page leaves the foreground.
		super.onPause();
		if (audioController != null) {
			audioController.stopPlaying();
		}
	}

	@Override
	public void onResume() {
		// Refetches the profile from the server and rebuilds the interest tags from
		// selectedInterests on every resume.
		super.onResume();
		loadUserInfo();
		if (getActivity() != null) {
			interestAdapter = new LabelAdapter(selectedInterests, getActivity(), R.drawable.offline_interest_cb_bg);
			// Old tag views are removed first so tags are not added twice when the adapter is set
			// again.
			interestTags.removeAllViews();
			interestTags.setAdapter(interestAdapter);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
