/*
 * Shows one group activity and its comment thread, and lets the viewer sign up, comment, reply,
 * share, set an end-time reminder or, as creator, edit it and open or close it. initLayout reads
 * the tid extra, initData requests the details, and onSuccess parses the response into detail,
 * which bindDetail pushes into header views shown as the first row of the comment list; most click
 * handlers then read that detail. Replying links onItemClick, which records the target row and
 * caches row heights, with onGlobalLayout, which pads a footer to the keyboard height and scrolls
 * that row into view. Reminder choices live in remindOptions and are stored per user and tid in
 * the "userinfo" preferences.
 */
package com.lorbevex.nextapp.ui.group;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.ChoiceListAdapter;
import com.lorbevex.nextapp.adapter.CommentActionListener;
import com.lorbevex.nextapp.adapter.CommentAdapter;
import com.lorbevex.nextapp.adapter.GroupAddInAdapter;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.custom.SubmitDialogBuilder;
import com.lorbevex.nextapp.im.ChatNotifyManager;
import com.lorbevex.nextapp.receiver.CallAlarm;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.contact.FriendInfoUI;
import com.lorbevex.nextapp.ui.contact.SelectContactUI;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.ui.nearby.GroupActivityAddInListUI;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.ImageUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ActivityDetail;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.OptionItem;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import wxutils.WXUtils;

public class GroupActivityDetailUI extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, CommentActionListener, LoadMoreListener, ResponseCallback, IWXAPIEventHandler {

	/**
	 * Touch target for GroupDetailTouchListener, set in initListeners.
	 */
	View rootView = null;

	private ImageView avatarIv;

	/**
	 * Header views, found in the inflated header layout in initViews rather than in the activity
	 * layout.
	 */
	private TextView messageTv, distanceTv, timeTv, pepCountTv, addressTv, titleTv, startPepTv, startPepAgeTv, guestTv, addInGroupTv;

	TextView editTv, addInBottomTv, remindTv, addInStatusTv, addInNumTv;

	private GridView applyGrid;

	/**
	 * Tapping tempView closes the reply box and clears the reply target; see the tempView case in
	 * onClick.
	 */
	private View tempView;

	private RelativeLayout faceRelative;

	private View faceView;

	private ImageView faceIv;

	private EditText replyEdit;

	private TextView discussTv, sendReplyTv;

	private View spaceFooter;

	private ImageView detailSetIv;

	LoadMoreListView discussLv;

	/**
	 * Activity id from the launching intent; sent with every request and used in preference keys
	 * and as the alarm request code.
	 */
	String tid = null;

	View addInBody, finalRoot;

	/**
	 * Null until the details response reaches onSuccess; click handlers that read it assume that
	 * response has arrived.
	 */
	ActivityDetail detail;

	GroupAddInAdapter addInAdapter = null;

	CommentAdapter commentAdapter = null;

	List addInList = null;

	/**
	 * commentPage is the base for onLoadMore's next page; requestedPage records the page last
	 * passed to loadComments.
	 */
	int commentPage = 1, requestedPage = 1;

	/**
	 * While true, loadComments ignores further calls, so scrolling cannot start overlapping
	 * comment requests.
	 */
	boolean loadingComments = false;
	boolean hasMore;

	/**
	 * Seven reminder choices built in initData; their order matches getRemindText and the offsets
	 * in setRemindAlarm.
	 */
	List remindOptions = new ArrayList();

	ChoiceListAdapter choiceAdapter;

	private WXUtils wxUtils = null;

	private IWXAPI wxApi = null;

	ShareManager shareManager = null;

	/**
	 * Set by shareToFriends and read in onActivityResult once a contact has been picked.
	 */
	private String shareTitle = "", shareThumb = "", shareUrl = "";

	/**
	 * visibleHeight is the window's visible height, measured once in onGlobalLayout. replyPosition
	 * is the list position of the comment being replied to, one more than its comment index
	 * because the header takes position 0.
	 */
	int visibleHeight = 0, replyPosition = 0, replyItemHeight = 0;

	/**
	 * Row heights by list position, keys and values both stored as strings, so onGlobalLayout can
	 * work out scroll distance for rows no longer laid out.
	 */
	private HashMap itemHeights;

	UserInfo replyUser;

	/**
	 * When not null, sendComment sends it as discuss_id, which makes the new comment a reply.
	 */
	String replyCommentId;

	private void bindDetail(ActivityDetail activityDetail)
	{
		NextApplication.displaySmallRoundAvatar(this.avatarIv, activityDetail.getThumb());
		// Only other users get a clickable creator row that leads to the creator's profile.
		if (!TextUtils.equals(NextApplication.currentUser.getUid(), activityDetail.getUid()))
		{
			findViewById(R.id.startPepBody).setOnClickListener(this);
			findViewById(R.id.startPepLine).setVisibility(View.VISIBLE);
		}
		// A manage level of "-1" shows the join-group entry; any other value hides it.
		if (TextUtils.equals("-1", activityDetail.getManageLevel()))
			this.addInGroupTv.setVisibility(View.VISIBLE);
		else
			this.addInGroupTv.setVisibility(View.GONE);
		// An activity that is not on gets a disabled status label with the ended text.
		if (activityDetail.isOn())
			this.addInStatusTv.setText(getString(R.string.addIning));
		else
		{
			this.addInStatusTv.setEnabled(false);
			this.addInStatusTv.setText(getString(R.string.addInTv_end));
		}
		// The creator sees the "more" icon, which opens the manage dialog, unless the activity has
		// expired. Others see the share icon, and only while the activity is on.
		if (TextUtils.equals(activityDetail.getUid(), NextApplication.currentUser.getUid()))
		{
			if (!activityDetail.isExpired())
				this.detailSetIv.setVisibility(View.VISIBLE);
			else
				this.detailSetIv.setVisibility(View.GONE);
			this.detailSetIv.setImageResource(R.drawable.more_icon);
		}
		else
		{
			if (activityDetail.isOn())
				this.detailSetIv.setVisibility(View.VISIBLE);
			else
				this.detailSetIv.setVisibility(View.GONE);
			this.detailSetIv.setImageResource(R.drawable.shareicon);
		}
		this.messageTv.setText(activityDetail.getMessage());
		this.distanceTv.setText(new StringBuilder(String.valueOf(activityDetail.getDistance())).append("km").toString());
		// Only the creator gets the edit row, and it is enabled only while the activity is
		// unexpired and its status is true; everyone else gets a disabled label.
		if (TextUtils.equals(activityDetail.getUid(), NextApplication.currentUser.getUid()))
		{
			this.editTv.setText(getString(R.string.edit));
			if ((!activityDetail.isExpired()) && (activityDetail.isStatus()))
			{
				this.editTv.setEnabled(true);
				this.editTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group_edit), null, null, null);
			}
			else
			{
				this.editTv.setEnabled(false);
				this.editTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group_unedit), null, null, null);
			}
			findViewById(R.id.editBody).setVisibility(View.VISIBLE);
		}
		else
		{
			this.editTv.setText(getString(R.string.edit));
			this.editTv.setEnabled(false);
			this.editTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group_unedit), null, null, null);
		}
		// State "-1" shows the sign-up label and hides the reminder; any other state shows the
		// already-joined label and the reminder.
		this.addInBottomTv.setText(TextUtils.equals("-1", activityDetail.getState()) ? getString(R.string.addInTv) : getString(R.string.alreadyAddIn));
		if (TextUtils.equals("-1", activityDetail.getState()))
			this.remindTv.setVisibility(View.GONE);
		else
			this.remindTv.setVisibility(View.VISIBLE);
		// Signing up is enabled only when the activity is on, allows sign-up, and the viewer's
		// state is "-1"; the addInBottomTv click case checks the same three conditions.
		if ((activityDetail.isOn()) && (activityDetail.isSign()) && (TextUtils.equals("-1", activityDetail.getState())))
			this.addInBottomTv.setEnabled(true);
		else
			this.addInBottomTv.setEnabled(false);
		// endTime is a numeric string; a non-numeric value throws NumberFormatException here.
		this.timeTv.setText(AppUtils.formatTime(Long.valueOf(activityDetail.getEndTime()).longValue()));
		// guest "0" and "1" each have their own label and background; any other value, including
		// null, falls through to the third style.
		if ("0".equals(activityDetail.getGuest()))
		{
			this.guestTv.setText(getString(R.string.launch_invite_me));
			this.guestTv.setBackgroundResource(R.drawable.group_activity_me_shape);
		}
		else
			if ("1".equals(activityDetail.getGuest()))
			{
				this.guestTv.setText(getString(R.string.launch_invite_aa));
				this.guestTv.setBackgroundResource(R.drawable.group_activity_aa_shape);
			}
			else
			{
				this.guestTv.setText(getString(R.string.launch_invite_you));
				this.guestTv.setBackgroundResource(R.drawable.group_activity_guest_shape);
			}
		// The creator never sees the sign-up button.
		if (TextUtils.equals(NextApplication.currentUser.getUid(), activityDetail.getUid()))
			this.addInBottomTv.setVisibility(View.GONE);
		else
			this.addInBottomTv.setVisibility(View.VISIBLE);
		String[] countScopes = getResources().getStringArray(R.array.activity_people_count_scope);
		String[] genderScopes = getResources().getStringArray(R.array.activity_people_gender_scope);
		// getPeopleType and getGender are used as indexes into the resource arrays. A
		// non-numeric value throws NumberFormatException, and a value past the end of the array
		// throws ArrayIndexOutOfBoundsException.
		String countText = countScopes[Integer.valueOf(activityDetail.getPeopleType()).intValue()];
		String genderText = genderScopes[Integer.valueOf(activityDetail.getGender()).intValue()];
		this.pepCountTv.setText(new StringBuilder(String.valueOf(countText)).append(" | ").append(genderText).toString());
		this.addressTv.setText(activityDetail.getPlace());
		this.titleTv.setText(activityDetail.getContent());
		this.startPepTv.setText(activityDetail.getUsername());
		// Key is uid_tid_type, written by setRemindAlarm; an empty value means no reminder has
		// been saved for this activity.
		String remindType = PrefsHelper.getString(this, "userinfo", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).append("_").append(this.tid).append("_type").toString());
		if (TextUtils.isEmpty(remindType))
			this.remindTv.setText("活动提醒");
		else
		{
			// Throws NumberFormatException if the stored type is not numeric. Numbers outside 0–6
			// get getRemindText's default label.
			int typeIndex = Integer.parseInt(remindType);
			this.remindTv.setText(getRemindText(typeIndex));
		}
		// A join count of "0" hides the count row; the text is set either way.
		if (TextUtils.equals("0", activityDetail.getJoinNum()))
			findViewById(R.id.addInNumBody).setVisibility(View.GONE);
		this.addInNumTv.setText(activityDetail.getJoinNum());
		// The adapter is created over the detail's own comment list, so comments read by index in
		// onItemClick(int) are the rows this adapter shows.
		this.commentAdapter = new CommentAdapter(this, activityDetail.getComments(), this, false);
		this.commentAdapter.setGroupDetail(true);
		// Ten or more comments in the first response are taken to mean more pages may exist, which
		// switches the list into load-more mode; fewer turns it off.
		if ((activityDetail != null) && (activityDetail.getComments() != null) && (activityDetail.getComments().size() >= 10))
		{
			this.discussLv.setLoading(true);
			this.hasMore = true;
		}
		else
		{
			this.hasMore = false;
			this.discussLv.setLoading(false);
		}
		this.discussLv.setAdapter(this.commentAdapter);
		if (this.commentAdapter.getCount() >= 10)
			this.hasMore = true;
		findViewById(R.id.bottomBtnBody).setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the dynamic-post screen with shareType 4, passing the activity id, the chosen title
	 * and the activity thumbnail.
	 */
	void shareToDynamic(String title)
	{
		Intent intent = new Intent(this, CreateDynamicGroupActivityUI.class);
		intent.putExtra("id", this.tid);
		intent.putExtra("shareType", 4);
		intent.putExtra("title", title);
		intent.putExtra("thumb", this.detail.getThumb());
		startActivity(intent);
		AppUtils.applyTransition(this, false);
	}

	/**
	 * Sends status "1" to open and "0" to close the activity; GroupDetailEditCallback receives the
	 * same flag.
	 */
	void controlActivity(boolean open)
	{
		HashMap params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("tid", this.tid);
		String status;
		if (open)
			status = "1";
		else
			status = "0";
		params.put("status", status);
		JSONObject request = apiClient.buildParams("activity", "activity_control", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(request, new GroupDetailEditCallback(this, open));
	}

	/**
	 * Shares to WeChat only when the app reports it as installed, otherwise shows a toast.
	 * toTimeline chooses between the timeline and a chat.
	 */
	final void shareToWeixin(boolean toTimeline, String title)
	{
		if (this.wxUtils.isInstallWX())
		{
			// The thumbnail comes from the image loader's disc cache. When the cached file is
			// missing, a null thumbnail is passed; otherwise it is scaled to 20dp.
			String path = NextApplication.imageLoader.getDiscCache().get(this.detail.getThumb()).getPath();
			Bitmap thumb = !TextUtils.isEmpty(path) && new File(path).exists() ? ImageUtils.getThumbnail(path, AppUtils.dpToPx(this, 20.0F)) : null;
			this.wxUtils.sharedGroupActivity("http://wx.appshare.example/app/share_group_activity.html", title, this.tid, thumb, getString(R.string.I_launch_group_activity_invite_you), toTimeline);
		}
		else
		{
			showToast(getResources().getString(R.string.you_are_not_install_wx));
		}
	}

	/**
	 * Requests one page of the join list; the page number goes out as a string and
	 * GroupDetailMembersCallback handles the response.
	 */
	void loadJoinList(int page)
	{
		HashMap params = new HashMap();
		params.put("tid", this.tid);
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("page", new StringBuilder(String.valueOf(page)).toString());
		JSONObject request = apiClient.buildParams("activity", "join_list", NextApplication.currentUser.getToken(), params);
		apiClient.request(request, new GroupDetailMembersCallback(this));
	}

	void loadComments(int page)
	{
		// Sets the busy flag before sending the request, so a second load-more during the request
		// is dropped.
		if (!this.loadingComments)
		{
			this.loadingComments = true;
			this.requestedPage = page;
			HashMap params = new HashMap();
			params.put("tid", this.tid);
			params.put("uid", NextApplication.currentUser.getUid());
			params.put("page", new StringBuilder(String.valueOf(page)).toString());
			JSONObject request = apiClient.buildParams("activity", "comments_list", NextApplication.currentUser.getToken(), params);
			apiClient.request(request, new GroupDetailCommentsCallback(this));
		}
	}

	/**
	 * Saves the share fields before starting the picker, because onActivityResult's request code 0
	 * branch reads them when a contact comes back.
	 */
	void shareToFriends(String title)
	{
		this.shareTitle = title;
		this.shareThumb = this.detail.getThumb();
		this.shareUrl = "http://wx.appshare.example/app/share_group_activity.html?tid=" + this.tid;
		Intent intent = new Intent(this, SelectContactUI.class);
		intent.putExtra("canSelectGroupAndSort", true);
		ArrayList cantSelectList = new ArrayList();
		// A list holding "1" is passed as cantSelectList to the contact picker.
		cantSelectList.add("1");
		intent.putExtra("cantSelectList", cantSelectList);
		startActivityForResult(intent, 0);
		AppUtils.applyTransition(this, false);
	}

	/**
	 * Maps a stored reminder index to its label in the same order as remindOptions; any number
	 * outside 0–6 returns the default label.
	 */
	private String getRemindText(int type)
	{
		String text = "未设置";
		switch (type)
		{
		case 0:
			return "结束前5分钟";
		case 1:
			return "结束前半小时";
		case 2:
			return "结束前1小时";
		case 3:
			return "结束前2小时";
		case 4:
			return "结束前1天";
		case 5:
			return "结束前2天";
		case 6:
			return "结束前1周";
		}

		return text;
	}

	/**
	 * Signs the current user up for this activity; GroupActivitySignupCallback handles the result.
	 */
	private void signUp()
	{
		HashMap params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("tid", this.tid);
		JSONObject request = apiClient.buildParams("activity", "signup", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(request, new GroupActivitySignupCallback(this));
	}

	private void onRemindClick()
	{
		// No reminder is available before the details arrive or after the activity has expired.
		if ((this.detail == null) || (this.detail.isExpired())) {
			return;
		}
		// Only the creator or a user whose state is not "-1" can set a reminder.
		if (TextUtils.equals(this.detail.getUid(), NextApplication.currentUser.getUid()) || !TextUtils.equals("-1", this.detail.getState()))
		{
			String savedId = PrefsHelper.getString(this, "userinfo", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).append("_").append(this.tid).append("_id").toString());
			String savedType = PrefsHelper.getString(this, "userinfo", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).append("_").append(this.tid).append("_type").toString());
			// A reminder counts as saved when the stored uid_tid_id equals this tid and a type is
			// stored. In that case the click only refreshes the label; otherwise the choice dialog
			// opens.
			if ((TextUtils.equals(new StringBuilder(String.valueOf(this.tid)).toString(), savedId)) && (!TextUtils.isEmpty(savedType)))
				try
				{
					int typeIndex = Integer.parseInt(savedType);
					this.remindTv.setText(getRemindText(typeIndex));
				}
				catch (NumberFormatException e)
				{
					// A stored type that is not numeric attaches GroupActivityClickListener to the
					// reminder view.
					e.printStackTrace();
					this.remindTv.setOnClickListener(new GroupActivityClickListener(this));
				}
			else
				showNotifyDialog(this);
		}
	}

	/**
	 * Closes the face panel, keyboard, overlay and footer before sending, so the list gets its
	 * full height back.
	 */
	private void sendComment()
	{
		hideFacePanel();
		AppUtils.hideKeyboard(this);
		this.tempView.setVisibility(View.GONE);
		this.faceRelative.setVisibility(View.GONE);
		this.spaceFooter.setVisibility(View.GONE);
		HashMap params = new HashMap();
		// Trimmed text is sent; onClick's sendReply case has already rejected empty or
		// whitespace-only input.
		String message = this.replyEdit.getText().toString().trim();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("tid", this.tid);
		if (this.replyCommentId != null)
			params.put("discuss_id", this.replyCommentId);
		params.put("message", message);
		JSONObject request = apiClient.buildParams("activity", "comments", NextApplication.currentUser.getToken(), params);
		// The box is cleared before the request. The text survives in message, which goes to
		// GroupActivityCommentCallback. replyCommentId stays as set; the tempView click clears it.
		this.replyEdit.setText("");
		this.replyEdit.setHint("");
		apiClient.request(request, new GroupActivityCommentCallback(this, message));
	}

	/**
	 * Opens the reply box with no reply target, for a top-level comment.
	 */
	private void showReplyBox()
	{
		this.tempView.setVisibility(View.VISIBLE);
		this.faceRelative.setVisibility(View.VISIBLE);
		AppUtils.showKeyboard(this.replyEdit);
	}

	private void showManageDialog()
	{
		// Dialog type 3. When status is true the menu comes from the close-share array, otherwise
		// from the open-share array; GroupDetailMenuListener handles the choice.
		MyDialogFragment dialogFragment = new MyDialogFragment(3, null, this.detail.isStatus() ? R.array.close_share_activity_array : R.array.open_share_activity_array);
		dialogFragment.setListener(new GroupDetailMenuListener(this));
		dialogFragment.show(getSupportFragmentManager(), "mdf");
	}

	final void showShareDialog()
	{
		// A closed activity cannot be shared. When detail is still null the check is skipped and
		// the dialog opens.
		if ((this.detail != null) && (!this.detail.isOn()))
		{
			showToast(getString(R.string.activity_already_close));
			return;
		}
		// Share text is built from the views as displayed, so edits applied in onActivityResult
		// are included.
		StringBuilder shareText = new StringBuilder().append("主题:").append(this.messageTv.getText().toString()).append("  ").append("活动详情: ").append(this.titleTv.getText().toString()).append("  ").append("时间: ").append(this.timeTv.getText().toString()).append("  ").append("活动地点:  ").append(this.addressTv.getText().toString());
		ArrayList shareItems = new ArrayList();
		shareItems.add(new ShareItem(getString(R.string.weixin_friends), R.drawable.wechat_new));
		shareItems.add(new ShareItem(getString(R.string.dating_card_pyq), R.drawable.pengyouquan_new));
		shareItems.add(new ShareItem(getString(R.string.qq_friends), R.drawable.shared_to_qq_new));
		shareItems.add(new ShareItem(getString(R.string.main_nearby_dynamic), R.drawable.shared_to_social_icon));
		shareItems.add(new ShareItem(getString(R.string.shared_to_yueni_friends), R.drawable.shared_to_yueni_friends));
		AudioDialogView.showShareGrid(this, new GroupDetailShareListener(this, shareText), shareItems);
	}

	/**
	 * Returns true only if the face panel was visible before this call hid it; returns false when
	 * faceView is null.
	 */
	final boolean hideFacePanel()
	{
		int wasVisible = 0;
		if (this.faceView != null)
		{
			if (this.faceView.getVisibility() == View.VISIBLE)
				wasVisible = 1;
			this.faceView.setVisibility(View.GONE);
		}
		return wasVisible != 0;
	}

	final void setRemindAlarm()
	{
		// The click listener is removed while the alarm is set.
		this.remindTv.setOnClickListener(null);
		// Fallback trigger time of one second ago. remindOptions holds seven items, so index
		// always ends up in 0–6 and a branch below replaces this value.
		long triggerTime = Calendar.getInstance().getTimeInMillis() - 1000L;
		// find the first checked remind option; fall back to the first one
		int index = 0;
		// Picks the first enabled option and shows its title. If none is enabled, index resets to
		// 0 and the label is left as it was.
		while (true)
		{
			if (index >= this.remindOptions.size())
			{
				index = 0;
				break;
			}
			OptionItem option = (OptionItem) this.remindOptions.get(index);
			if (option.isEnabled())
			{
				this.remindTv.setText(option.getTitle());
				break;
			}
			index++;
		}
		// endTime is in seconds, so it is multiplied by 1000 and then moved back by the chosen
		// offset in milliseconds. Example: endTime 1700000000 with index 1 gives 1700000000000 −
		// 1800000 = 1699998200000, half an hour earlier.
		if (index == 0)
			triggerTime = 1000 * Long.valueOf(this.detail.getEndTime()) - 300000L;
		else if (index == 1)
			triggerTime = 1000 * Long.valueOf(this.detail.getEndTime()) - 1800000L;
		else if (index == 2)
			triggerTime = 1000 * Long.valueOf(this.detail.getEndTime()) - 3600000L;
		else if (index == 3)
			triggerTime = 1000 * Long.valueOf(this.detail.getEndTime()) - 7200000L;
		else if (index == 4)
			triggerTime = 1000 * Long.valueOf(this.detail.getEndTime()) - 86400000L;
		else if (index == 5)
			triggerTime = 1000 * Long.valueOf(this.detail.getEndTime()) - 172800000L;
		else if (index == 6)
			triggerTime = 1000 * Long.valueOf(this.detail.getEndTime()) - 604800000L;
		new StringBuffer().append(NextApplication.currentUser.getUid()).append(this.tid);
		// The broadcast carries the uid_tid_id key as notifyid, the same key stored below.
		Intent intent = new Intent(this, CallAlarm.class).putExtra("notifyid", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).append("_").append(this.tid).append("_id").toString());
		// tid is the request code, so each activity has one alarm slot and the FLAG_UPDATE_CURRENT
		// intent replaces any earlier one. A non-numeric tid throws NumberFormatException.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, Integer.valueOf(this.tid).intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancelling before set keeps a changed choice from leaving the old alarm behind.
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
		// Stores the tid, the option index and the trigger time under uid_tid_id, uid_tid_type and
		// uid_tid_time. bindDetail and onRemindClick read the first two back.
		PrefsHelper.putString(this, "userinfo", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).append("_").append(this.tid).append("_id").toString(), new StringBuilder(String.valueOf(this.tid)).toString());
		PrefsHelper.putString(this, "userinfo", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).append("_").append(this.tid).append("_type").toString(), new StringBuilder(String.valueOf(index)).toString());
		PrefsHelper.putString(this, "userinfo", new StringBuilder(String.valueOf(NextApplication.currentUser.getUid())).append("_").append(this.tid).append("_time").toString(), new StringBuilder(String.valueOf(triggerTime)).toString());
		ToastHelper.show(this, getString(R.string.event_notify_setting_ok));
	}

	/**
	 * Called from the comment adapter with a comment index; one is added to get the list position
	 * because the header row comes first.
	 */
	@Override
	public void onItemClick(int position)
	{
		this.replyPosition = (position + 1);
		this.tempView.setVisibility(View.VISIBLE);
		this.faceRelative.setVisibility(View.VISIBLE);
		this.spaceFooter.setVisibility(View.VISIBLE);
		hideFacePanel();
		// The comment is looked up in detail's list by the same index the adapter reported.
		this.replyUser = ((CommentInfo) this.detail.getComments().get(position)).getUser();
		this.replyCommentId = ((CommentInfo) this.detail.getComments().get(position)).getDiscussId();
		this.replyEdit.setText("");
		this.replyEdit.setHint("回复" + ((CommentInfo) this.detail.getComments().get(position)).getUser().getName() + ":");
		int firstVisible = this.discussLv.getFirstVisiblePosition();
		// Height of the replied row, measured from its child view. The row must be laid out for
		// getChildAt to return it.
		this.replyItemHeight = (this.discussLv.getChildAt(this.replyPosition - firstVisible).getBottom() - this.discussLv.getChildAt(this.replyPosition - firstVisible).getTop());
		// Heights are cached only on the first reply, covering the first visible row through the
		// replied row; later replies reuse that cache.
		if (this.itemHeights == null)
		{
			this.itemHeights = new HashMap();
			for (int itemPosition = firstVisible; itemPosition <= this.replyPosition; itemPosition++)
			{
				int bottom = this.discussLv.getChildAt(itemPosition - firstVisible).getBottom();
				int top = this.discussLv.getChildAt(itemPosition - firstVisible).getTop();
				int height = bottom - top;
				this.itemHeights.put(String.valueOf(itemPosition), String.valueOf(height));
			}
		}
		// When the keyboard height is already known, onGlobalLayout will not run its branch again,
		// so the scroll is posted here instead.
		if (this.visibleHeight > 0)
			new Handler().postDelayed(new GroupDetailScrollRunnable(this), 0L);
		AppUtils.showKeyboard(this.replyEdit);
	}

	/**
	 * A network error is only printed; a server-side failure without a VolleyError shows its
	 * message as a toast.
	 */
	@Override
	public void onError(com.android.volley.VolleyError error, int code, String message)
	{
		if (error != null)
			error.printStackTrace();
		else
			ToastHelper.show(this, message);
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		this.detail = new ActivityDetail();
		this.detail.parse(response.optJSONObject("data"));
		bindDetail(this.detail);
	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.group_activity_detail_header);
		// tid is read only when the intent has extras. Without them a toast and the exit
		// transition are shown and tid stays null.
		if ((getIntent() != null) && (getIntent().getExtras() != null))
		{
			this.tid = getIntent().getStringExtra("tid");
		}
		else
		{
			showToast("需要群活动tid参数");
			AppUtils.applyTransition(this, true);
		}
	}

	@Override
	protected void initViews()
	{
		this.rootView = findViewById(R.id.root);
		// The header layout becomes the list's header view, so it scrolls with the comments and
		// takes position 0; this is why list positions are offset by one elsewhere.
		View headerView = View.inflate(this, R.layout.group_activity_header, null);
		this.addInBody = headerView.findViewById(R.id.addInBody);
		this.addInBody.setOnClickListener(this);
		this.avatarIv = ((ImageView) headerView.findViewById(R.id.avatar));
		this.detailSetIv = ((ImageView) findViewById(R.id.detail_set));
		this.messageTv = ((TextView) headerView.findViewById(R.id.message));
		this.distanceTv = ((TextView) headerView.findViewById(R.id.distance));
		this.timeTv = ((TextView) headerView.findViewById(R.id.time));
		this.pepCountTv = ((TextView) headerView.findViewById(R.id.pepCount));
		this.addressTv = ((TextView) headerView.findViewById(R.id.address));
		this.addInNumTv = ((TextView) headerView.findViewById(R.id.addInNum));
		this.titleTv = ((TextView) headerView.findViewById(R.id.title));
		this.startPepTv = ((TextView) headerView.findViewById(R.id.startPep));
		this.startPepAgeTv = ((TextView) headerView.findViewById(R.id.startPepAge));
		this.remindTv = ((TextView) headerView.findViewById(R.id.activityRemind));
		this.guestTv = ((TextView) headerView.findViewById(R.id.guest));
		this.addInGroupTv = ((TextView) headerView.findViewById(R.id.addInGroup));
		this.addInStatusTv = ((TextView) headerView.findViewById(R.id.addInStatus));
		this.applyGrid = ((GridView) headerView.findViewById(R.id.event_detail_apply_grid));
		this.discussLv = ((LoadMoreListView) findViewById(R.id.discussLv));
		this.discussLv.setOnRefreshListener(this);
		this.discussLv.addHeaderView(headerView);
		this.finalRoot = findViewById(R.id.finalRoot);
		// finalRoot's layout changes drive the keyboard detection in onGlobalLayout; onDestroy
		// removes this listener.
		this.finalRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
		this.addInBottomTv = ((TextView) findViewById(R.id.addInBottomTv));
		this.editTv = ((TextView) findViewById(R.id.editTv));
		this.discussTv = ((TextView) findViewById(R.id.discussTv));
		this.tempView = findViewById(R.id.tempView);
		this.faceRelative = ((RelativeLayout) findViewById(R.id.faceRelative));
		this.faceView = findViewById(R.id.chatting_face_view);
		this.faceIv = ((ImageView) findViewById(R.id.faceIv));
		this.replyEdit = ((EditText) findViewById(R.id.replyEdit));
		this.sendReplyTv = ((TextView) findViewById(R.id.sendReply));
		// Only the footer's background view is kept; onGlobalLayout sizes it to the keyboard
		// height.
		this.spaceFooter = View.inflate(this, R.layout.space_footer_layout, null).findViewById(R.id.space_footer_bg);
	}

	@Override
	protected void initListeners()
	{
		// This activity handles every plain click in onClick, switching on the view id.
		this.detailSetIv.setOnClickListener(this);
		this.addInGroupTv.setOnClickListener(this);
		this.remindTv.setOnClickListener(this);
		this.addInBottomTv.setOnClickListener(this);
		this.editTv.setOnClickListener(this);
		this.discussTv.setOnClickListener(this);
		this.startPepTv.setOnClickListener(this);
		this.faceIv.setOnClickListener(this);
		this.tempView.setOnClickListener(this);
		this.sendReplyTv.setOnClickListener(this);
		this.discussLv.setOnItemClickListener(this);
		this.addressTv.setOnClickListener(this);
		this.applyGrid.setOnItemClickListener(new GroupActivityDetailItemClickListener(this));
		this.replyEdit.setOnTouchListener(new GroupActivityDetailTouchListener(this));
		this.rootView.setOnTouchListener(new GroupDetailTouchListener(this));
	}

	@Override
	public void onRequestStart()
	{
	}

	@Override
	protected void initData()
	{
		setTitleText(getString(R.string.group_activity));
		this.wxUtils = WXUtils.getInstance(this);
		this.wxApi = wxUtils.getWXAPI();
		this.shareManager = ShareManager.getInstance();
		// Hands the launching intent to the WeChat API with the share manager's handler;
		// onNewIntent does the same for later intents.
		this.wxApi.handleIntent(getIntent(), shareManager.getWxEventHandler());
		HashMap params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("tid", this.tid);
		// Requests the details under module "group_activity" with this activity as callback, so
		// the response goes to onSuccess or onError.
		JSONObject request = apiClient.buildParams("group_activity", "details", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(request, this);
		this.addInList = new ArrayList();
		this.addInAdapter = new GroupAddInAdapter(this.addInList, this, false);
		this.applyGrid.setAdapter(this.addInAdapter);
		// Builds the seven reminder options with only the first enabled, so setRemindAlarm
		// defaults to five minutes before the end.
		int index = 0;
		while (true)
		{
			OptionItem option;
			if (index >= 7)
			{
				this.choiceAdapter = new ChoiceListAdapter(this, this.remindOptions, new GroupDetailTabListener(this));
				// GroupDetailReloadRunnable runs 100 ms after setup.
				new Handler().postDelayed(new GroupDetailReloadRunnable(this), 100L);
				return;
			}
			option = new OptionItem();
			switch (index)
			{
			case 0:
				option.setTitle("结束前5分钟");
				option.setEnabled(true);
				break;
			case 1:
				option.setTitle("结束前半小时");
				option.setEnabled(false);
				break;
			case 2:
				option.setTitle("结束前1小时");
				option.setEnabled(false);
				break;
			case 3:
				option.setTitle("结束前2小时");
				option.setEnabled(false);
				break;
			case 4:
				option.setTitle("结束前1天");
				option.setEnabled(false);
				break;
			case 5:
				option.setTitle("结束前2天");
				option.setEnabled(false);
				break;
			case 6:
				option.setTitle("结束前1周");
				option.setEnabled(false);
				break;
			}

			this.remindOptions.add(option);
			index++;
		}
	}

	@Override
	public void onLoadMore()
	{
		// Requests the page after commentPage; loadComments drops the call while a load is already
		// running.
		loadComments(1 + this.commentPage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Result of the contact picker opened by shareToFriends. Only the first picked entry is
		// used.
		case 0:
			// Only the first selected contact is used.
			if (resultCode == RESULT_OK)
			{
				ArrayList selectList = (ArrayList) data.getSerializableExtra("selectList");
				if ((selectList != null) && (!selectList.isEmpty()))
				{
					UserInfo selected = (UserInfo) selectList.get(0);
					if (selected != null)
					{
						boolean isGroup = false;
						String chatId = selected.getUid();
						boolean isSuperGroup;
						// Ids starting with "group-" or "superGroup-" mark group chats, and
						// "superGroup-" also sets the super-group flag; any other id is a
						// one-to-one chat.
						if (selected.getUid().startsWith("group-"))
							isGroup = true;
						else
							isGroup = false;
						isSuperGroup = false;
						if (selected.getUid().startsWith("superGroup-"))
						{
							isGroup = true;
							isSuperGroup = true;
						}
						String inviteText = getString(R.string.I_launch_group_activity_invite_you);
						// Sends the share card built from the fields shareToFriends saved, then
						// opens the chat with that contact.
						ChatNotifyManager.getInstance().sendShareMessage(chatId, selected.getName(), selected.getThumb(), this.shareUrl, inviteText, this.shareTitle, this.shareThumb, isGroup, true, isSuperGroup);
						AppUtils.openChat(this, chatId, selected.getThumb(), selected.getName(), selected.getGender(), 1, false, isGroup, false, false, true);
					}
				}
			}
			break;
		// Result of the edit screen started from the editTv click. The changed fields are copied
		// into detail and only the affected views are refreshed, without a new details request.
		case 1042:
			if (data != null)
			{
				ActivityDetail editResult = (ActivityDetail) data.getSerializableExtra("editResult");
				if (editResult != null)
				{
					this.detail.setThumb(editResult.getThumb());
					this.detail.setMessage(editResult.getMessage());
					this.detail.setEndTime(editResult.getEndTime());
					// A null shop in the result keeps the current shop.
					if (editResult.getShop() != null)
						this.detail.setShop(editResult.getShop());
					this.detail.setSceneType(editResult.getSceneType());
					this.detail.setSceneName(editResult.getSceneName());
					this.detail.setPlace(editResult.getPlace());
					this.detail.setActiveLat(editResult.getActiveLat());
					this.detail.setActiveLng(editResult.getActiveLng());
					this.detail.setContent(editResult.getContent());
					this.detail.setReadPerm(editResult.getReadPerm());
					NextApplication.displaySmallRoundAvatar(this.avatarIv, this.detail.getThumb());
					this.messageTv.setText(this.detail.getMessage());
					this.timeTv.setText(AppUtils.formatTime(Long.valueOf(this.detail.getEndTime()).longValue()));
					// Scene type "0" shows the shop's address, and leaves the old text when there
					// is no shop; other types show the place text.
					if (TextUtils.equals("0", this.detail.getSceneType()))
					{
						if (this.detail.getShop() != null)
							this.addressTv.setText(this.detail.getShop().getAddress());
					}
					else
						this.addressTv.setText(this.detail.getPlace());
					this.titleTv.setText(this.detail.getContent());
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		// The keyboard is hidden on every click, before the id switch.
		AppUtils.hideKeyboard(this);
		switch (view.getId())
		{
		case R.id.detail_set:
			// The creator gets the manage dialog; everyone else gets the share dialog.
			if (TextUtils.equals(this.detail.getUid(), NextApplication.currentUser.getUid()))
			{
				showManageDialog();
				return;
			}
			showShareDialog();
			return;
		case R.id.faceIv:
			AppUtils.hideKeyboard(this);
			FaceKeyboard.getInstance(this).toggleFacePanel(this.faceView, this.replyEdit);
			return;
		case R.id.addInBody:
			Intent addInListIntent = new Intent(this, GroupActivityAddInListUI.class);
			addInListIntent.putExtra("tid", this.detail.getTid());
			addInListIntent.putExtra("uid", this.detail.getUid());
			addInListIntent.putExtra("isInvite", true);
			startActivity(addInListIntent);
			AppUtils.applyTransition(this, false);
			return;
		case R.id.address:
			// Opens the map only when the shop and both of its coordinates are present; otherwise
			// the click does nothing.
			if ((this.detail.getShop() != null) && (this.detail.getShop().getLat() != null) && (this.detail.getShop().getLng() != null))
			{
				Intent locationIntent = new Intent(this, ChattingLocationUI.class);
				locationIntent.putExtra("lat", this.detail.getShop().getLat());
				locationIntent.putExtra("lon", this.detail.getShop().getLng());
				startActivity(locationIntent);
				AppUtils.applyTransition(this, false);
			}
			return;
		// The overlay acts as cancel: it clears the reply target and hint and hides the reply box,
		// footer and face panel.
		case R.id.tempView:
			this.replyCommentId = null;
			this.replyUser = null;
			this.replyEdit.setText("");
			this.replyEdit.setHint("");
			AppUtils.hideKeyboard(this);
			this.tempView.setVisibility(View.GONE);
			this.faceRelative.setVisibility(View.GONE);
			this.spaceFooter.setVisibility(View.GONE);
			hideFacePanel();
			return;
		case R.id.sendReply:
			if (!TextUtils.isEmpty(this.replyEdit.getText().toString().trim()))
				sendComment();
			else
				ToastHelper.show(this, "内容不能为空");
			return;
		case R.id.startPepBody:
		case R.id.startPep:
			// Only the uid is set on the UserInfo passed to the profile screen.
			UserInfo creator = new UserInfo();
			creator.setUid(this.detail.getUid());
			Intent friendIntent = new Intent(this, FriendInfoUI.class);
			friendIntent.putExtra("info", creator);
			startActivity(friendIntent);
			AppUtils.applyTransition(this, false);
			return;
		case R.id.discussTv:
			showReplyBox();
			return;
		case R.id.activityRemind:
			onRemindClick();
			return;
		case R.id.addInBottomTv:
			// Repeats bindDetail's sign-up conditions, so a click that gets past a disabled button
			// still cannot sign up.
			if ((this.detail.isSign()) && (this.detail.isOn()) && (TextUtils.equals("-1", this.detail.getState())))
				signUp();
			else
				showToast("该活动不允许报名或已结束");
			return;
		case R.id.addInGroup:
			Intent joinGroupIntent = new Intent(this, JoinGroupUI.class);
			// gid is parsed to an int here; a non-numeric gid throws NumberFormatException.
			joinGroupIntent.putExtra("gid", Integer.parseInt(this.detail.getGid()));
			startActivity(joinGroupIntent);
			AppUtils.applyTransition(this, false);
			return;
		case R.id.editTv:
			Intent editIntent = new Intent(this, GroupEditActivityUI.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("groupInfo", this.detail);
			editIntent.putExtra("groupInfo", this.detail);
			// The edit result returns under request code 1042 and is applied in onActivityResult.
			startActivityForResult(editIntent, 1042);
			AppUtils.applyTransition(this, false);
			return;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		FaceKeyboard.getInstance(this).release();
		// Before API 16 only the older method name for removing a global layout listener exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			this.finalRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			this.finalRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		// A visible-frame bottom that differs from the screen height means the keyboard has shrunk
		// the window. Example: screen 1920 and frame bottom 1100 give a footer of 820 px.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		Rect visibleFrame = new Rect();
		this.discussLv.getWindowVisibleDisplayFrame(visibleFrame);
		// the keyboard has opened: pad the list footer and scroll the replied item into view
		if ((this.visibleHeight == 0) && (screenHeight != visibleFrame.bottom))
		{
			// Once visibleHeight is set to a nonzero value this branch does not run again, because
			// nothing in this class resets it.
			this.visibleHeight = (visibleFrame.bottom - visibleFrame.top);
			if (this.visibleHeight <= 0)
				return;
			int firstVisible = this.discussLv.getFirstVisiblePosition();
			this.spaceFooter.setLayoutParams(new LinearLayout.LayoutParams(this.spaceFooter.getLayoutParams().width, screenHeight - visibleFrame.bottom));
			this.spaceFooter.setVisibility(View.VISIBLE);
			// If the replied row is still among the laid-out children, it is scrolled into view
			// directly. Otherwise its distance is rebuilt from the heights cached in onItemClick.
			if (this.discussLv.getChildCount() > this.replyPosition - firstVisible)
				new Handler().postDelayed(new GroupDetailScrollToTopRunnable(this), 0L);
			else
				if (this.itemHeights != null)
				{
					// Adds the cached heights from the last visible row through the replied row,
					// skipping positions with no entry, to get the offset for the scroll runnable.
					int lastVisible = firstVisible + this.discussLv.getChildCount() - 1;
					int offset = 0;
					for (int itemPosition = lastVisible; itemPosition <= this.replyPosition; itemPosition++)
					{
						String key = String.valueOf(itemPosition);
						if (this.itemHeights.get(key) != null)
							offset += Integer.parseInt((String) this.itemHeights.get(key));
					}
					new Handler().postDelayed(new GroupDetailScrollToPositionRunnable(this, lastVisible, offset), 0L);
				}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		switch (parent.getId())
		{
		case R.id.discussLv:
			// Subtracts one for the header row; a click on the header itself is ignored.
			int commentIndex = position - 1;
			if (commentIndex == -1)
				return;
			// Opens the reply box only when there are comments. Unlike onItemClick(int), no reply
			// target is set here.
			if ((this.detail != null) && (this.detail.getComments() != null) && (this.detail.getComments().size() != 0))
			{
				AppUtils.showKeyboard(this.replyEdit);
				this.tempView.setVisibility(View.VISIBLE);
				this.faceRelative.setVisibility(View.VISIBLE);
				this.spaceFooter.setVisibility(View.VISIBLE);
			}
			return;
		}

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Later intents that reach this activity are also passed to the WeChat API, as in
		// initData.
		if (this.wxApi != null)
			this.wxApi.handleIntent(intent, this.shareManager.getWxEventHandler());
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
	{
		int messageRes;
		// Picks a message from the WeChat response code: -4, -2 and 0 have their own strings and
		// any other code shows the unknown-error text.
		switch (resp.errCode)
		{
		case -4:
			messageRes = R.string.errcode_deny;
			break;
		case -2:
			messageRes = R.string.errcode_cancel;
			break;
		case 0:
			messageRes = R.string.errcode_success;
			break;
		default:
			messageRes = R.string.errcode_unknown;
		}
		Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onItemLongClick(int position)
	{

	}

	/**
	 * Reuses the adapter built in initData over the same remindOptions list, so choices made in
	 * the dialog change the items setRemindAlarm reads. GroupDetailQuitDialogListener handles the
	 * confirm button.
	 */
	void showNotifyDialog(final Context context)
	{
		View dialogView = LayoutInflater.from(this).inflate(R.layout.notify_choice_dialog, null);
		ListView choiceList = (ListView) dialogView.findViewById(R.id.choice_list);
		choiceList.setAdapter(this.choiceAdapter);
		this.choiceAdapter.setItems(this.remindOptions);
		SubmitDialogBuilder dialogBuilder = new SubmitDialogBuilder(this);
		dialogBuilder.setTitle(getString(R.string.activity_notify)).setCustomView(dialogView).setPositiveButton("确定", new GroupDetailQuitDialogListener(this));
		dialogBuilder.show();
	}
}
