/*
 * Shows one group-space post with its comments. The post is drawn into a header view added to a
 * LoadMoreListView, and the comments come through CommentAdapter below it. Data arrives first from
 * the optional "dynamic" intent extra and then from the network. loadPost answers into onSuccess,
 * while loadComments uses LoadRepliesCallback. The requesting flag allows one load at a time, and
 * requestPage carries the page number to onSuccess. Tapping a comment opens the reply bar, and
 * onGlobalLayout detects the soft keyboard to size a footer spacer and scroll the tapped comment
 * into view.
 */
package com.lorbevex.nextapp.ui.group;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.CommentActionListener;
import com.lorbevex.nextapp.adapter.CommentAdapter;
import com.lorbevex.nextapp.adapter.ImageGridAdapter;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, refresh, load-more, comment-action, layout and response listener, so one
 * onClick switch and one onSuccess handle events from several views and requests; the helper
 * listener and callback classes are given this instance.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GroupSpaceDetailUI extends BaseFragmentActivity implements OnRefreshListener, ViewTreeObserver.OnGlobalLayoutListener,
		CommentActionListener, LoadMoreListener, ResponseCallback {
	TextView replyNumText;
	com.lorbevex.nextapp.custom.LoadMoreListView listView = null;
	/**
	 * Set by loadPost and loadComments before they send and cleared in onSuccess and onError;
	 * while it is true those load calls return without sending, so a pull-to-refresh during a page
	 * load is dropped.
	 */
	boolean requesting = false;
	/**
	 * Last page applied to the list, copied from requestPage when onSuccess runs; with currentPage
	 * 2, onLoadMore asks for page 3.
	 */
	int currentPage = 1;
	int requestPage = 1;
	Dialog progressDialog = null;
	List<CommentInfo> commentList;
	CommentAdapter commentAdapter;
	private View dynamicHeader = null;
	private ImageView faceBtn;
	private TextView sendReplyBtn;
	String discussId;
	Dynamic dynamicInfo;
	String docId;
	com.lorbevex.nextapp.custom.MoreActionPopup popupMenu;
	/**
	 * Zero until onGlobalLayout first sees the visible frame end above the screen bottom; once
	 * positive, onGlobalLayout skips its keyboard branch and onItemClick schedules the scroll
	 * itself.
	 */
	int keyboardHeight = 0;
	/**
	 * List position of the comment being answered; it is the adapter index plus one because the
	 * post header occupies list position 0.
	 */
	int replyPosition = 0;
	int replyItemHeight = 0;
	View tempView;
	private LinearLayout commentBg;
	private View commentHeader;
	private View commentLine;
	private TextView praiseNumText;
	SwipeRefreshLayout refreshLayout;
	private ImageView moreBtn;
	private View footerBg;
	/**
	 * Maps list position to row height, both stored as Strings; filled only while null in
	 * onItemClick and read in onGlobalLayout to sum the rows between the last laid-out child and
	 * the replied row.
	 */
	private HashMap commentHeights;
	/**
	 * From the manager_type intent extra, -1 when absent; 0 and 1 show the detail menu button, any
	 * other value hides it.
	 */
	private int managerType;
	private View faceView;
	RelativeLayout faceLayout;
	private ImageView detailSetBtn;
	UserInfo replyTarget;
	EditText replyEdit;

    /**
     * Parses the post JSON into dynamicInfo, fills the header views and appends comments; both the
     * intent-extra path in initData and onSuccess call it, so it runs repeatedly on the same
     * header views.
     */
    private void bindDynamicInfo(JSONArray json, JSONObject dynamicinfo, JSONArray supportlistArray) {
		dynamicInfo = new Dynamic().parseDynamic(dynamicinfo);
		// The supporters list is always set, empty when support_list is missing, so showPraises
		// can take its size directly.
		ArrayList supportList = new ArrayList();
		if (supportlistArray != null) {
			for (int n = 0, len = supportlistArray.length(); n < len; n++) {
                JSONObject obj = supportlistArray.optJSONObject(n);
                UserInfo userObj1 = new UserInfo().parse(obj);
                supportList.add(userObj1);
			}
		}
		dynamicInfo.setSupportList(supportList);
        // User fields, relation, relation_id and friend_log are all read from the post object
        // itself, not from a nested object.
        UserInfo userInfo = new UserInfo().parse(dynamicinfo);
        int friendLog = dynamicinfo.optInt("friend_log");
        String location = dynamicinfo.optString("relation");
        String role = dynamicinfo.optString("relation_id");
        dynamicInfo.setLocation(location);
        dynamicInfo.setRole(role);
        dynamicInfo.setFriendLog(friendLog);
        dynamicInfo.setUser(userInfo);
		if (managerType == 0 || managerType == 1) {
			detailSetBtn.setVisibility(View.VISIBLE);
		} else {
			detailSetBtn.setVisibility(View.GONE);
		}
		detailSetBtn.setImageResource(R.drawable.more_icon);
		ImageView header = (ImageView) dynamicHeader.findViewById(R.id.dynamic_header);
		TextView name = (TextView) dynamicHeader.findViewById(R.id.dynamic_name);
		TextView time = (TextView) dynamicHeader.findViewById(R.id.dynamic_time);
		TextView msg = (TextView) dynamicHeader.findViewById(R.id.dynamic_msg);
		replyNumText = (TextView) dynamicHeader.findViewById(R.id.dynamic_replay_num);
		ImageView oneImg = (ImageView) dynamicHeader.findViewById(R.id.dynamic_image);
		GridView multipleImg = (GridView) dynamicHeader.findViewById(R.id.dynamic_images_grid);
		LinearLayout linkBg = (LinearLayout) dynamicHeader.findViewById(R.id.dynamic_link_bg);
		ImageView linkImage = (ImageView) dynamicHeader.findViewById(R.id.dynamic_link_image);
		TextView linkText = (TextView) dynamicHeader.findViewById(R.id.dynamic_link_title);
		commentHeader = (View) dynamicHeader.findViewById(R.id.dynamic_comment_header);
		praiseNumText = (TextView) commentHeader.findViewById(R.id.more_praise);
		commentLine = dynamicHeader.findViewById(R.id.dynamic_comment_comment_line);
		commentBg = (LinearLayout) dynamicHeader.findViewById(R.id.dynamic_comment_bg);
		moreBtn = (ImageView) dynamicHeader.findViewById(R.id.dynamic_more);
		moreBtn.setOnClickListener(this);
		ImageView praiseImg = (ImageView) dynamicHeader.findViewById(R.id.likePeople);
		dynamicHeader.setVisibility(View.VISIBLE);
		dynamicHeader.setOnClickListener(this);
		msg.setOnLongClickListener(new DetailLongClickListener(this));
		NextApplication.displayImage(header, userInfo.getAvatar());
		name.setText(userInfo.getShowName());
		replyNumText.setText(getString(R.string.num_reply, dynamicInfo.getReplyNum() + ""));
		AppUtils.setTimeText(this, time, dynamicInfo.getDateline());
		if (TextUtils.isEmpty(dynamicInfo.getMessage())) {
			msg.setVisibility(View.GONE);
		} else {
			msg.setVisibility(View.VISIBLE);
			msg.setText(NextApplication.dataManager.replaceSmileys(dynamicInfo.getMessage()));
			msg.setMovementMethod(UrlLinkMovementMethod.getInstance(GroupSpaceDetailUI.this));
		}
		header.setOnClickListener(new ShareClickListener(this, userInfo));
		// Extend type 0 shows images, type 1 shows a link thumbnail and title, and any other value
		// hides all three media views.
		if (dynamicInfo.getExtendType() == 0) {
			linkBg.setVisibility(View.GONE);
			// With no images neither branch runs, so both image views keep the visibility they
			// already had.
			if (dynamicInfo.getImageList().size() == 1) {
				multipleImg.setVisibility(View.GONE);
				ViewGroup.LayoutParams pa = oneImg.getLayoutParams();
				// Stored pixel sizes are scaled by density / 1.5; on a 3.0-density screen a
				// 200x100 image is laid out at 400x200 pixels.
				float density = getResources().getDisplayMetrics().density / 1.5f;
				pa.width = (int) (((PicInfo) dynamicInfo.getImageList().get(0)).getWidth() * density);
				pa.height = (int) (((PicInfo) dynamicInfo.getImageList().get(0)).getHeight() * density);
				oneImg.setLayoutParams(pa);
				NextApplication.displayPlain(oneImg, ((PicInfo) dynamicInfo.getImageList().get(0)).getThumb());
				oneImg.setOnClickListener(new ScanPicClickListener(this));
			} else if (dynamicInfo.getImageList().size() > 1) {
				oneImg.setVisibility(View.GONE);
				// Two columns for 2 to 4 images, three for 5 or more; 4 images form a 2x2 grid and
				// 6 images two rows of three.
				if (dynamicInfo.getImageList().size() <= 4) {
					multipleImg.setNumColumns(2);
				} else {
					multipleImg.setNumColumns(3);
				}
				ImageGridAdapter adapter = new ImageGridAdapter(this, dynamicInfo.getImageList());
				multipleImg.setAdapter(adapter);
				multipleImg.setOnItemClickListener(new PhotoItemClickListener(this));
			}
		} else if (dynamicInfo.getExtendType() == 1) {
			linkBg.setVisibility(View.VISIBLE);
			multipleImg.setVisibility(View.GONE);
			oneImg.setVisibility(View.GONE);
			NextApplication.displayPlain(linkImage, dynamicInfo.getThumb());
			linkText.setText(dynamicInfo.getExtendContent());
		} else {
			linkBg.setVisibility(View.GONE);
			multipleImg.setVisibility(View.GONE);
			oneImg.setVisibility(View.GONE);
		}
		// Comments are appended, not replaced. Clearing for page 1 happens in onSuccess.
		if (json != null) {
			for (int n = 0, len = json.length(); n < len; n++) {
				JSONObject obj = json.optJSONObject(n);
				CommentInfo cInfo = new CommentInfo().parse(obj);
				commentList.add(cInfo);
			}
		}
		// The last argument is true only when the post has at least one praise.
		commentAdapter.updateCommentsTop(commentList, dynamicInfo.getUser().getUid(),
				dynamicInfo.getPraiseNum() > 0 ? true : false);
		showPraises();
	}

	/**
	 * Requests one page of comments for docId; the response goes to LoadRepliesCallback instead of
	 * onSuccess, and the call is ignored while another request is in flight.
	 */
	private void loadComments(final int page) {
		if (!requesting) {
			requesting = true;
			requestPage = page;
			final Map map = new HashMap();
			map.put("doid", docId);
			map.put("page", page + "");
			String token = NextApplication.currentUser.getToken();
			JSONObject obj = apiClient.buildParams("group_space", "comments_list", token, map);
			apiClient.request(obj, new LoadRepliesCallback(this));
		}
	}

	/**
	 * Returns whether the emoji panel was visible before hiding it, and false when that view was
	 * not found.
	 */
	final boolean hideFacePanel() {
		if (faceView != null) {
			boolean isOpen = faceView.getVisibility() == View.VISIBLE ? true : false;
			faceView.setVisibility(View.GONE);
			return isOpen;
		}
		return false;
	}

	/**
	 * Fetches the post with its first comments; it always sets requestPage to 1, so onSuccess
	 * clears the list and closes the reply UI.
	 */
	final void loadPost() {
		if (!requesting) {
			requesting = true;
			requestPage = 1;
			final Map map = new HashMap();
			map.put("doid", docId);
			String token = NextApplication.currentUser.getToken();
			JSONObject obj = apiClient.buildParams("group_space", "post_info", token, map);
			apiClient.request(obj, this);
		}
	}

	/**
	 * Replaces any open progress dialog with a non-cancelable one, then sends type "0" when top is
	 * 1 and "1" otherwise, so the same call pins and unpins.
	 */
	final void toggleTop() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = LoadingDialogs.show(this, null, null);
		progressDialog.setCancelable(false);
		Map map = new HashMap();
		map.put("doid", docId);
		map.put("uid", NextApplication.currentUser.getUid());
		map.put("type", dynamicInfo.getTop() == 1 ? "0" : "1");
		String token = NextApplication.currentUser.getToken();
		JSONObject jsonObject = apiClient.buildParams("group_space", "top", token, map);
		apiClient.request(jsonObject, new TopToggleCallback(this));
	}

	/**
	 * Uses the same blocking progress dialog as toggleTop; DeleteGroupCallback receives the
	 * result.
	 */
	final void deletePost() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = LoadingDialogs.show(this, null, null);
		progressDialog.setCancelable(false);
		Map map = new HashMap();
		map.put("doid", docId);
		map.put("uid", NextApplication.currentUser.getUid());
		String token = NextApplication.currentUser.getToken();
		JSONObject jsonObject = apiClient.buildParams("group_space", "del_post", token, map);
		apiClient.request(jsonObject, new DeleteGroupCallback(this));

	}

	/**
	 * Closes the reply bar, emoji panel and keyboard before sending; discuss_id is added only when
	 * onItemClick set discussId, otherwise the request carries just doid, uid and message.
	 */
	private void sendReply() {
		hideFacePanel();
		tempView.setVisibility(View.GONE);
		footerBg.setVisibility(View.GONE);
		faceLayout.setVisibility(View.GONE);
		AppUtils.hideKeyboard(this);
		Map map = new HashMap();
		map.put("doid", docId);
		if (discussId != null) {
			map.put("discuss_id", discussId);
		}
		map.put("uid", NextApplication.currentUser.getUid());
		// The trimmed text is captured before the field is cleared and is also handed to
		// SendReplyCallback.
		final String message = replyEdit.getText().toString().trim();
		map.put("message", message);
		String token = NextApplication.currentUser.getToken();
		JSONObject jsonObject = apiClient.buildParams("group_space", "reply", token, map);
		replyEdit.setText("");
		apiClient.request(jsonObject, new SendReplyCallback(this, message));
	}

	/**
	 * With any adapter rows, a divider shows and the praise block gets a top-rounded background
	 * that joins the comments; with none, it is rounded on all sides.
	 */
	final void updateCommentHeader() {
		if (commentAdapter != null && commentAdapter.getCount() > 0) {
			commentLine.setVisibility(View.VISIBLE);
			commentBg.setBackgroundResource(R.drawable.shape_round_gray_top_bg);
		} else {
			commentLine.setVisibility(View.GONE);
			commentBg.setBackgroundResource(R.drawable.shape_round_gray_bg);
		}
	}

	final void showPraises() {
		if (dynamicInfo.getPraiseNum() > 0) {
			commentBg.setVisibility(View.VISIBLE);
			commentHeader.setVisibility(View.VISIBLE);
		} else {
			commentBg.setVisibility(View.GONE);
			commentHeader.setVisibility(View.GONE);
		}
		updateCommentHeader();
		TextView praiseText = (TextView) commentHeader.findViewById(R.id.dynamic_praise_num);
		LinearLayout headerBg = (LinearLayout) commentHeader.findViewById(R.id.dynamic_praise_bg);
		// Old avatars are removed first because showPraises runs on every bind.
		headerBg.removeAllViews();
		View dynamic_comment_header = commentHeader.findViewById(R.id.dynamic_comment_header);
		dynamic_comment_header.setOnClickListener(new PraiseListClickListener(this));
		// At most five avatars: 8 supporters with praiseNum 8 give five avatars and the
		// num_praise_more text, while 3 with praiseNum 3 give three avatars and num_praise.
		int showCount = 5;
		int currentCount = dynamicInfo.getSupportList().size() > showCount ? showCount : dynamicInfo.getSupportList()
				.size();
		for (int n = 0; n < currentCount; n++) {
			ImageView header = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					AppUtils.dpToPx(GroupSpaceDetailUI.this, 30),
					AppUtils.dpToPx(GroupSpaceDetailUI.this, 30));
			params.setMargins(0, 0, AppUtils.dpToPx(GroupSpaceDetailUI.this, 5), 0);
			headerBg.addView(header,
					params);
			// The listener receives index n into the support list.
			header.setOnClickListener(new UserClickListener(this, n));
			NextApplication.displaySmallRoundAvatar(header, ((UserInfo) dynamicInfo.getSupportList().get(n)).getAvatar());
		}
		if (currentCount == dynamicInfo.getPraiseNum()) {
			praiseText.setText(getString(R.string.num_praise, dynamicInfo.getPraiseNum() + ""));
		} else {
			praiseText.setText(getString(R.string.num_praise_more, dynamicInfo.getPraiseNum() + ""));
		}
	}

	private void showMorePopup() {
		// The popup is marked liked only when praise is 1, and is placed 160dp left of and 30dp
		// above its usual drop-down spot under the more button.
		popupMenu.setLiked(dynamicInfo.getPraise() == 1);
		popupMenu.showAsDropDown(moreBtn,
				-AppUtils.dpToPx(GroupSpaceDetailUI.this, 160),
				-AppUtils.dpToPx(GroupSpaceDetailUI.this, 30));
		popupMenu.setActionListener(new PopupActionListener(this));
	}

	final void praisePost() {
		Map map = new HashMap();
		map.put("doid", docId);
		map.put("uid", NextApplication.currentUser.getUid());
		// Same endpoint as cancelPraise. Only click_type differs: 1 here, 0 there.
		map.put("click_type", "1");
		String token = NextApplication.currentUser.getToken();
		JSONObject obj = apiClient.buildParams("group_space", "click", token, map);
		apiClient.request(obj, new PraiseCallback(this));
	}

	@Override
	public void onItemClick(int pos) {
		// Plus one skips the header row, so comment index 2 is list position 3.
		replyPosition = pos + 1;
		tempView.setVisibility(View.VISIBLE);
		footerBg.setVisibility(View.VISIBLE);
		faceLayout.setVisibility(View.VISIBLE);
		hideFacePanel();
		replyTarget = ((CommentInfo) commentList.get(pos)).getUser();
		discussId = ((CommentInfo) commentList.get(pos))
				.getDiscussId();
		replyEdit.setText("");
		replyEdit.setHint(new StringBuffer().append("回复").append(
				((CommentInfo) commentList.get(pos)).getUser().getShowName())
				.append(":").toString());
		// A row's child index is its list position minus the first visible position; position 5
		// with first visible 3 is child 2.
		int firstVisible = listView.getFirstVisiblePosition();
		replyItemHeight = listView.getChildAt(replyPosition - firstVisible).getBottom() -
				listView.getChildAt(replyPosition - firstVisible).getTop();
		// remember the heights of the visible rows up to the replied one, used to scroll once the keyboard is up
		if (commentHeights == null)
		{
			commentHeights = new HashMap();
			// Only rows currently on screen are measured, from the first visible one through the
			// replied one.
			for (int n = firstVisible; n <= replyPosition; n++)
			{
				int height = listView.getChildAt(n - firstVisible).getBottom() -
						listView.getChildAt(n - firstVisible).getTop();
				commentHeights.put(String.valueOf(n), String.valueOf(height));
			}
		}
		// Once keyboardHeight is known, onGlobalLayout no longer enters its keyboard branch, so
		// the scroll is posted here instead.
		if (keyboardHeight > 0)
		{
			new Handler().postDelayed(new ScrollToSelectedReplyTask(this), 0L);
		}
		AppUtils.showKeyboard(replyEdit);
	}

	@Override
	public void onError(VolleyError error, int code, String message) {
		// Clears the in-flight flag and spinner so the next refresh or load-more can run; a
		// VolleyError only prints a stack trace, and otherwise the message is shown as a toast.
		requesting = false;
		refreshLayout.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(GroupSpaceDetailUI.this, message);
		}

	}

	/**
	 * Unlike praisePost, doid comes from dynamicInfo rather than docId, and the popup is passed to
	 * CancelPraiseCallback.
	 */
	public void cancelPraise(MoreActionPopup popupMenu) { 
		Map map = new HashMap();
		map.put("uid", NextApplication.currentUser.getUid());
		map.put("doid", dynamicInfo.getDoid());
		map.put("click_type", "0");
		String token = NextApplication.currentUser.getToken();
		JSONObject obj = apiClient.buildParams("group_space", "click", token, map);
		apiClient.request(obj, new CancelPraiseCallback(this, popupMenu));
	}

	@Override
	public void onSuccess(JSONObject json) {
		// onSuccess also answers the post_info request from loadPost, which always uses page
		// 1. On page 1 the list is cleared before bindDynamicInfo appends, and the reply UI is
		// closed.
		currentPage = requestPage;
		if (currentPage == 1) {
			commentList.clear();
			popupMenu.dismiss();
			AppUtils.hideKeyboard(this);
			tempView.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			footerBg.setVisibility(View.GONE);
			hideFacePanel();
		}
		JSONArray commentArray = json.optJSONArray("list");
		JSONObject dynamicinfo = json.optJSONObject("dynamicinfo");
		JSONArray supportlistArray = json.optJSONArray("support_list");

		requesting = false;
		refreshLayout.setRefreshing(false);
		// setLoading gets true when the page holds at least 10 comments and false otherwise,
		// including when list is missing.
		if (commentArray != null && commentArray.length() >= 10) {
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
		bindDynamicInfo(commentArray, dynamicinfo, supportlistArray);

	}

	@Override
	protected void initLayout() {
		this.setContentView(R.layout.group_space_detail_layout);
	}

	@Override
	public void onItemLongClick(int pos) {

		// Opens the delete option list for the long-pressed comment; ReplyDeleteListener is given
		// its adapter index.
		MyDialogFragment fragment = new MyDialogFragment(3, null, R.array.delete_array);
		fragment.setListener(new ReplyDeleteListener(this, pos));
		fragment.show(getSupportFragmentManager(), "mdf");

	}

	@Override
	protected void initViews() {
		sendReplyBtn = (TextView) this.findViewById(R.id.sendReply);
		faceBtn = (ImageView) this.findViewById(R.id.faceIv);
		detailSetBtn = (ImageView) this.findViewById(R.id.detail_set);
		replyEdit = (EditText) this.findViewById(R.id.replyEdit);
		listView = (com.lorbevex.nextapp.custom.LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		faceView = this.findViewById(R.id.chatting_face_view);
		faceLayout = (RelativeLayout) this.findViewById(R.id.faceRelative);
		tempView = this.findViewById(R.id.tempView);
		// The footer holds footerBg, a spacer that onGlobalLayout resizes to the keyboard-covered
		// height and shows, giving the list room below its last row.
		View footer = View.inflate(this, R.layout.space_footer_layout, null);
		footerBg = footer.findViewById(R.id.space_footer_bg);
		listView.addFooterView(footer);
		// This registration is what makes onGlobalLayout run on each layout of the root view.
		this.findViewById(R.id.root).getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void initListeners() {
		// Both the list and the swipe layout call onRefresh, which reloads the post from page 1.
		listView.setOnRefreshListener(this);
		refreshLayout.setOnRefreshListener(this);

		detailSetBtn.setOnClickListener(this);
		sendReplyBtn.setOnClickListener(this);
		faceBtn.setOnClickListener(this);
		tempView.setOnClickListener(this);
		replyEdit.setOnTouchListener(new TouchShowListener(this));
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		setTitleText(getString(R.string.group_space_detal_title));
		managerType = getIntent().getIntExtra("manager_type", -1);
		docId = getIntent().getStringExtra("doid");
		commentList = new ArrayList();
		// The header is inflated hidden and added before setAdapter; bindDynamicInfo makes it
		// visible once data arrives.
		dynamicHeader = LayoutInflater.from(this).inflate(R.layout.group_space_item_new, null);
		dynamicHeader.setVisibility(View.GONE);
		dynamicHeader.findViewById(R.id.dynamic_item).setPadding(0, 0, 0, 0);
		listView.addHeaderView(dynamicHeader);
		commentAdapter = new CommentAdapter(this, commentList, this, true);
		listView.setAdapter(commentAdapter);
		popupMenu = new MoreActionPopup(this);
		// When the caller passes the post as a JSON string, it is shown at once with comments from
		// docomment; a parse failure is only printed, and the page then waits for the network
		// load.
		String dynamicStatus = getIntent().getStringExtra("dynamic");
		if (dynamicStatus != null) {
			try {
				JSONObject json = new JSONObject(dynamicStatus);
				JSONArray commentArray = json.optJSONArray("docomment");
				JSONArray supportlistArray = json.optJSONArray("support_list");
				bindDynamicInfo(commentArray, json, supportlistArray);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The first network load runs 500 ms later, by which time apiClient, assigned on the next
		// line, is set.
		new Handler().postDelayed(new RefreshTask(this), 500L);
		apiClient = NetRequest.getInstance();
	}

	@Override
	public void onLoadMore() {
		loadComments(currentPage + 1);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.detail_set: {
			// The option array is chosen by the top flag; SpaceMenuOptionListener handles the
			// chosen entry.
			MyDialogFragment fragment = new MyDialogFragment(3, null, dynamicInfo.getTop() == 1 ? R.array.cancel_stick_delete_array
					: R.array.stick_delete_array);
			fragment.setListener(new SpaceMenuOptionListener(this));
			fragment.show(getSupportFragmentManager(), "mdf");
			break;
		}
		case R.id.faceIv: {
			AppUtils.hideKeyboard(this);
			// Visibility is read before toggleFacePanel and then set to its opposite afterwards,
			// so the panel always ends in the state opposite to the one before the click.
			boolean faceWasVisible = faceView.getVisibility() == View.VISIBLE;
			FaceKeyboard.getInstance(this).toggleFacePanel(this.faceView, replyEdit);
			faceView.setVisibility(faceWasVisible ? View.GONE : View.VISIBLE);
			break;
		}
		case R.id.tempView: {
			// Tapping the dim layer cancels the comment reply; clearing discussId makes the next
			// sendReply omit discuss_id.
			discussId = null;
			replyTarget = null;
			AppUtils.hideKeyboard(this);
			tempView.setVisibility(View.GONE);
			footerBg.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			hideFacePanel();
			break;
		}
		case R.id.dynamic_item: {
			hideFacePanel();
			AppUtils.hideKeyboard(this);
			// Only link posts open a URL; for other posts the tap just closes the emoji panel and
			// keyboard.
			if (dynamicInfo.getExtendType() == 1) {
				AppUtils.openUrl(dynamicInfo.getUrl(), this);
			}
		}
			break;
		case R.id.dynamic_more:
			showMorePopup();
			break;
		case R.id.sendReply: {
			// Blank or whitespace-only text shows a toast and sends nothing.
			if (TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
				ToastHelper.show(this, "内容不能为空");
			} else {
				sendReply();
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onGlobalLayout() {
		// Runs on every layout of the root, but does work only on the first pass where the visible
		// frame bottom differs from the screen height.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		Rect frame = new Rect();
		listView.getWindowVisibleDisplayFrame(frame);
		final int firstPos = listView.getFirstVisiblePosition();
		// the visible frame no longer reaches the screen bottom once the soft keyboard is shown
		if (keyboardHeight == 0 && screenHeight != frame.bottom) {
			// This is the visible window height: a 1920-pixel screen with a frame from 72 to 1100
			// stores 1028.
			keyboardHeight = frame.bottom - frame.top;
			if (keyboardHeight > 0) {
				// The spacer height is screenHeight - frame.bottom, the part of the screen below
				// the visible frame; with the same numbers that is 820 pixels.
				footerBg.setLayoutParams(new LinearLayout.LayoutParams(footerBg
						.getLayoutParams().width, screenHeight - frame.bottom));
				footerBg.setVisibility(View.VISIBLE);
				// replyPosition - firstPos is the replied row's child index. If that child is laid
				// out, the scroll task can use it directly. Otherwise the scroll distance comes
				// from the heights cached in onItemClick.
				if (listView.getChildCount() > replyPosition - firstPos) {
					new Handler().postDelayed(new ScrollToHighlightedReplyTask(this), 0L);
					return;
				} else if (commentHeights != null) {
					// cPos is the list position of the last laid-out child: 6 children starting at
					// position 4 give 9, and cached heights for positions 9 through replyPosition
					// are summed, with missing keys adding nothing.
					int cPos = listView.getChildCount() + firstPos - 1;
					int passedHeight = 0;
					for (int n = cPos; n <= replyPosition; n++) {
						String key = String.valueOf(n);
						if (commentHeights.get(key) != null) {
							passedHeight += Integer.parseInt((String) commentHeights.get(key));
						}
					}
					new Handler().postDelayed(new ScrollToPositionTask(this, cPos, passedHeight), 0L);
				}

			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the emoji keyboard instance each time the activity pauses.
		FaceKeyboard.getInstance(this).release();
	}

	@Override
	public void onRefresh() {
		loadPost();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
