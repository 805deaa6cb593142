/*
 * Shows one feed post with its likes and comments, and lets the user comment, reply, like,
 * collect, report, share, delete or blacklist from one screen. A JSON post passed in the "dynamic"
 * extra is drawn at once by showDynamicDetail, and later server replies handled in onSuccess go
 * through the same method. refreshDynamic and loadComments share the loading flag and pageToLoad,
 * and onSuccess copies pageToLoad into currentPage when a reply lands. A sent reply is added to
 * the local list straight away, then handed to a broadcast and an upload service. onItemClick
 * records the tapped row, and onGlobalLayout uses it after measuring the keyboard to scroll that
 * row into view.
 */
package com.lorbevex.nextapp.ui.setting;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.CommentActionListener;
import com.lorbevex.nextapp.adapter.CommentAdapter;
import com.lorbevex.nextapp.adapter.ImageGridAdapter;
import com.lorbevex.nextapp.custom.AudioDialogView;
import com.lorbevex.nextapp.custom.LoadMoreListView;
import com.lorbevex.nextapp.custom.LoadMoreListener;
import com.lorbevex.nextapp.custom.LoadingDialogs;
import com.lorbevex.nextapp.custom.MoreActionPopup;
import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.DiscussReply;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.ShareItem;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.ui.share.ShareManager;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceKeyboard;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wxutils.WXUtils;

/**
 * The activity is its own listener for swipe refresh, root layout changes, comment taps from the
 * adapter, load-more and the dynamic_info request. initViews must run before initData and
 * initListeners, because both use the views it binds.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DynamicDetailUI extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, ViewTreeObserver.OnGlobalLayoutListener, CommentActionListener, LoadMoreListener, ResponseCallback {
	LoadMoreListView listView = null;
	/**
	 * Set by refreshDynamic and loadComments before they send a request, and cleared in onSuccess
	 * and onError. While it is true, a second refresh or load-more is dropped.
	 */
	boolean loading = false;
	/**
	 * Holds the last page that loaded. pageToLoad is the page now in flight and only becomes
	 * currentPage on success. For example, with currentPage 2 a failed request for page 3 leaves
	 * currentPage at 2, so the next onLoadMore asks for page 3 again.
	 */
	int currentPage = 1;
	int pageToLoad = 1;
	SwipeRefreshLayout refreshLayout;
	
	/**
	 * The same list object is handed to CommentAdapter, so adding to it and calling
	 * notifyDataSetChanged updates the screen. Its index is the list row minus one, because row 0
	 * is the header.
	 */
	List<CommentInfo> comments;
	
	CommentAdapter commentAdapter;
	
	/**
	 * Stays null until showDynamicDetail first runs. onClick, showMoreMenu and the collect, report
	 * and support requests all dereference it.
	 */
	Dynamic dynamic;
	
	/**
	 * Read from the "doid" extra and sent as the post key by the refresh, load, like and delete
	 * requests.
	 */
	String dynamicId;
	
	Dialog progressDialog = null;
	
	private TextView sendButton;
	private ImageView faceButton;
	
	private ImageView moreButton;
	private ImageView detailSetButton;
	
	/**
	 * Target of the next send. onItemClick sets it, and an overlay tap or a send clears it. Null
	 * means a top-level comment rather than a reply.
	 */
	UserInfo replyUser;
	String replyCommentId;
	
	EditText inputEdit;
	
	/**
	 * Shown while replying and covers the list, so a tap outside the input cancels the reply in
	 * onClick.
	 */
	View overlayView;
	
	private View rootView = null;
	
	/**
	 * These three views sit inside headerView and are assigned in showDynamicDetail, so
	 * updateCommentHeader and updatePraiseView need that method to have run first.
	 */
	private View commentHeader;
	private View commentLineView;
	private LinearLayout commentBg;
    private View headerView = null;
    
	//微信SDK工具类
	WXUtils wxUtils = null;
	/**
	 * Handles the launch intent in initData and every later intent in onNewIntent, using the share
	 * manager's event handler.
	 */
	private IWXAPI wxApi = null;
	ShareManager shareManager = null;
	
	//聊天键盘高度
	int keyboardHeight = 0;
	//回复的列表位置
	int selectedPosition = 0;
	//item高度
	int selectedItemHeight = 0;
	//item高度缓存
	private HashMap itemHeights;
	
	/**
	 * The face panel that FaceKeyboard toggles. Sending, cancelling and tapping the post all hide
	 * it through hideFacePanel.
	 */
	private View facePanel;
	MoreActionPopup popupMenu;
	
	/**
	 * Spacer in the list footer. onGlobalLayout sets its height to the screen area the keyboard
	 * covers, so the last rows can still scroll above the keyboard.
	 */
	private View footerBg;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.dynamic_detail_layout);
	}

	@Override
	protected void initViews() {
		sendButton = (TextView) findViewById(R.id.chatting_bottom_send);
		faceButton = (ImageView) findViewById(R.id.chatting_bottom_face);
		detailSetButton = (ImageView) findViewById(R.id.detail_set);
		inputEdit = (EditText) findViewById(R.id.chatting_bottom_input);
		listView = (LoadMoreListView) findViewById(R.id.refreshListView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		facePanel = findViewById(R.id.chatting_face_view);
		overlayView = findViewById(R.id.tempView);
		// The footer is inflated without a parent and added to the list before initData sets the
		// adapter.
		View footerLayout = View.inflate(this, R.layout.space_footer_layout, null);
		footerBg = footerLayout.findViewById(R.id.space_footer_bg);
		listView.addFooterView(footerLayout);
		
        rootView = findViewById(R.id.root);
        // Root layout changes drive the keyboard measurement in onGlobalLayout. onDestroy removes
        // this listener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		// A swipe on the SwipeRefreshLayout ends in onRefresh, which re-fetches the post and page
		// 1 of its comments.
		refreshLayout.setOnRefreshListener(this);
		detailSetButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		overlayView.setOnClickListener(this);
		
		inputEdit.setOnTouchListener(new TouchDelayListener(this));
	}

	@Override
	protected void initData() {
		refreshLayout.setColorScheme(R.color.app_title_bg);
		setTitleText(getString(R.string.dynamic_detail));
		wxUtils = WXUtils.getInstance(this);
		wxApi = wxUtils.getWXAPI();
		shareManager = ShareManager.getInstance();
		// The launch intent is passed on here, and onNewIntent covers intents that arrive while
		// the activity is alive.
		wxApi.handleIntent(getIntent(), shareManager.getWxEventHandler());
		IntentFilter replyFilter = new IntentFilter("com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecommentsuccessed");
		// Listens for the upload service's comment-success action. onDestroy unregisters it, which
		// keeps the pair balanced.
		LocalBroadcastManager.getInstance(this).registerReceiver(replyReceiver, replyFilter);
		sendButton.setVisibility(View.VISIBLE);
		dynamicId = getIntent().getStringExtra("doid");
		
		// The list must exist before the adapter is built, because the adapter keeps this
		// instance.
		comments = new ArrayList();
        headerView = LayoutInflater.from(this).inflate(R.layout.dynamic_list_item_new, null);
        headerView.setVisibility(View.GONE);
        View dynamicItem = headerView.findViewById(R.id.dynamic_item);
        // The post is drawn with the list-item layout and used as the list header. Its padding is
        // zeroed for this screen, and it stays hidden until showDynamicDetail fills it.
        dynamicItem.setPadding(0, 0, 0, 0);
        listView.addHeaderView(headerView);
		// Passing this as the action listener routes comment taps and long presses to onItemClick
		// and onItemLongClick.
		commentAdapter = new CommentAdapter(this, comments, this, true);
		listView.setAdapter(commentAdapter);
		popupMenu = new MoreActionPopup(this);

		inputEdit.setText("");
		// When the caller passes the post JSON, the screen renders before any request. The same
		// object serves as the post info, with "docomment" used as comments and "support_list" as
		// likers. A parse error is only logged, which leaves the header hidden until a refresh
		// succeeds.
		String dynamicString = getIntent().getStringExtra("dynamic");
		if(dynamicString != null) {
			try {
				JSONObject dynamicJson = new JSONObject(dynamicString);
				JSONArray comments = dynamicJson.optJSONArray("docomment");
				JSONObject dynamicInfo = dynamicJson;
				JSONArray supportList = dynamicJson.optJSONArray("support_list");
				showDynamicDetail(comments, dynamicInfo, supportList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The Handler is bound to the main thread, so RefreshRunnable runs only after initData
		// returns. apiClient is assigned on the next line and is therefore set before anything the
		// runnable triggers.
		new Handler().postDelayed(new RefreshRunnable(this), 500L);
		apiClient = NetRequest.getInstance();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(wxApi != null) {
			wxApi.handleIntent(intent, shareManager.getWxEventHandler());
		}
	}
	
	/**
	 * Sends a like for this post as the current user. PraiseCallback receives the reply.
	 */
	final void supportDynamic() {
		Map<String, String> postValues = new HashMap<String, String>();
		postValues.put("doid", dynamicId);
		postValues.put("uid", NextApplication.currentUser.getUid());
		JSONObject request = apiClient.buildParams("dynamic", "support", NextApplication.currentUser.getToken(), postValues);
		apiClient.request(request, new PraiseCallback(this));
	}
	
	/**
	 * Rebuilds the post model and redraws the header on each call. The comments parameter shadows
	 * the field, so this.comments is the list shown. New comments are appended to it, and only
	 * onSuccess clears it for page 1.
	 */
	private void showDynamicDetail(JSONArray comments, JSONObject dynamicInfo, JSONArray supportList) {
		dynamic = new Dynamic().parseDynamic(dynamicInfo);
		ArrayList userInfos = new ArrayList();
		if(supportList != null) {
			// A null support_list leaves an empty list, so updatePraiseView can still take its
			// size.
			final int le = supportList.length();
			for(int i = 0; i < le; i++) {
				userInfos.add(new UserInfo().parse(supportList.optJSONObject(i)));
			}
		}
		dynamic.setSupportList(userInfos);
		UserInfo user = new UserInfo().parse(dynamicInfo);
		int friend = 0;
		// The relation text is kept through setLocation and read back with getLocation for the
		// name line. friend_log decides the name line and the relation label, and optInt makes a
		// missing field 0.
		String relation = dynamicInfo.optString("relation");
		String relationId = dynamicInfo.optString("relation_id");
		friend = dynamicInfo.optInt("friend_log");
		dynamic.setLocation(relation);
		dynamic.setRole(relationId);
		dynamic.setFriendLog(friend);
		dynamic.setUser(user);
		detailSetButton.setVisibility(View.VISIBLE);
		// The owner gets the trashcan icon and anyone else gets the more icon. onClick makes the
		// same uid test to choose between deleting and the blacklist dialog.
		if(NextApplication.currentUser.getUid().equals(user.getUid())) {
			detailSetButton.setImageResource(R.drawable.btn_trashcan);
		} else {
			detailSetButton.setImageResource(R.drawable.more_icon);
		}
		headerView.setVisibility(View.VISIBLE);
		headerView.setOnClickListener(this);
		ImageView avatar = (ImageView) headerView.findViewById(R.id.dynamic_header);
        TextView nameView = (TextView) headerView.findViewById(R.id.dynamic_name);
        TextView timeView = (TextView) headerView.findViewById(R.id.dynamic_time);
        TextView messageView = (TextView) headerView.findViewById(R.id.dynamic_msg);
        TextView relationView = (TextView)headerView.findViewById(R.id.dynamic_relation);
        replyNumText = (TextView)headerView.findViewById(R.id.dynamic_replay_num);
        
        ImageView imageView = (ImageView) headerView.findViewById(R.id.dynamic_image);
        GridView grid = (GridView) headerView.findViewById(R.id.dynamic_images_grid);
        LinearLayout dynamicLinkBg = (LinearLayout) headerView.findViewById(R.id.dynamic_link_bg);
        ImageView dynamicLinkImg = (ImageView) headerView.findViewById(R.id.dynamic_link_image);
        TextView dynamicLinkTitle = (TextView) headerView.findViewById(R.id.dynamic_link_title);
        
        commentHeader = headerView.findViewById(R.id.dynamic_comment_header);
        commentLineView = headerView.findViewById(R.id.dynamic_comment_comment_line);
        commentBg = (LinearLayout)headerView.findViewById(R.id.dynamic_comment_bg);
        
        moreButton = (ImageView)headerView.findViewById(R.id.dynamic_more);
        moreButton.setOnClickListener(this);
        
        ImageView likePeopleView = (ImageView) headerView.findViewById(R.id.likePeople);
        
        messageView.setOnLongClickListener(new CopyLongClickListener(this));
        
        NextApplication.displayImage(avatar, user.getAvatar());
        String userName = user.getNickname();
        SpannableString spannableString;
        // For friends of friends the name line is built from the relation text instead of the
        // nickname, and characters relation length + 1 to relation length + 4 are colored, for
        // example relation "Tom" colors characters 4 to 7; the formatted string must be at least
        // that long or setSpan throws.
        if (dynamic.getFriendLog() == 2) {
			spannableString = new SpannableString(getString(R.string.sc_second_friend, dynamic.getLocation()));
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_tab_text_blue)), dynamic.getLocation().length() + 1, dynamic.getLocation().length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spannableString = new SpannableString(userName);
		}
        nameView.setText(spannableString);
        // Labels -1 as me, 0 as stranger, 1 as friend and 2 as friend of a friend. Any other value
        // leaves the label's existing text.
        if (dynamic.getFriendLog() == -1) {
        	relationView.setText("我");
		} else if (dynamic.getFriendLog() == 0) {
			relationView.setText("陌生人");
		} else if (dynamic.getFriendLog() == 1) {
			relationView.setText("朋友");
		} else if (dynamic.getFriendLog() == 2) {
			relationView.setText(getResources().getString(R.string.friends_friend));
		}
        replyNumText.setText(getString(R.string.num_reply, String.valueOf(dynamic.getReplyNum())));
        AppUtils.setTimeText(DynamicDetailUI.this, timeView, dynamic.getDateline());
        
        if(TextUtils.isEmpty(dynamic.getMessage())) {
        	messageView.setVisibility(View.GONE);
        } else {
        	messageView.setVisibility(View.VISIBLE);
        	messageView.setText(NextApplication.dataManager.replaceSmileys(dynamic.getMessage()));
        	messageView.setMovementMethod(UrlLinkMovementMethod.getInstance(this));
        }
        
        //查看头像
        avatar.setOnClickListener(new ReplyUserClickListener(this, user));

        // Extend type 0 shows images, 1 shows a link card, and any other value hides both. When
        // the image list is empty, neither image branch runs.
        if(dynamic.getExtendType() == 0) {
        	dynamicLinkBg.setVisibility(View.GONE);
        	
             if(dynamic.getImageList().size() == 1) { //单图
            	grid.setVisibility(View.GONE);
             	ViewGroup.LayoutParams params = imageView.getLayoutParams();
             	// Scales the server pixel size by density / 1.5. For example, density 3.0 gives a
             	// scale of 2.0, so a 300x200 image is laid out at 600x400 px.
             	float scale = getResources().getDisplayMetrics().density / 1.5f;
             	params.width = (int) (((PicInfo) dynamic.getImageList().get(0)).getWidth() * scale);
             	params.height = (int) (((PicInfo) dynamic.getImageList().get(0)).getHeight() * scale);
             	imageView.setLayoutParams(params);
             	NextApplication.displayImageBg(imageView, ((PicInfo) dynamic.getImageList().get(0)).getThumb());
             	imageView.setOnClickListener(new ScanPicClickListener(this));
             } else if(dynamic.getImageList().size() > 1) { //多图
             	imageView.setVisibility(View.GONE);
                 // Two to four images use 2 columns, and five or more use 3.
                 if (dynamic.getImageList().size() <= 4) {
                		grid.setNumColumns(2);
         		} else {
         			grid.setNumColumns(3);
         		}
             	grid.setAdapter(new ImageGridAdapter(this, dynamic.getImageList()));
             	grid.setOnItemClickListener(new DynamicImageClickListener(this));
             }
        } else if(dynamic.getExtendType() == 1) { //链接
        	dynamicLinkBg.setVisibility(View.VISIBLE);
        	grid.setVisibility(View.GONE);
        	imageView.setVisibility(View.GONE);
        	NextApplication.displayImageBg(dynamicLinkImg, dynamic.getThumb());
        	dynamicLinkTitle.setText(dynamic.getExtendContent());
        } else {
        	dynamicLinkBg.setVisibility(View.GONE);
        	grid.setVisibility(View.GONE);
        	imageView.setVisibility(View.GONE);
        }
        
        // The chat input bar stays hidden until a post has been drawn.
        View footerView = findViewById(R.id.dynamic_detail_chatting);
        footerView.setVisibility(View.VISIBLE);

        if(comments != null) {
            final int le = comments.length();
            for(int i = 0; i < le; i++) {
                CommentInfo comment = new CommentInfo().parse(comments.optJSONObject(i));
                this.comments.add(comment);
            }
            // Called with the owner's uid and whether the post has any likes, after all parsed
            // comments are in the list.
            commentAdapter.updateCommentsTop(this.comments, dynamic.getUser().getUid(), dynamic.getPraiseNum() > 0);
        }
        
        // Runs last because it reads the support list and commentHeader, which are both set above.
        updatePraiseView();
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // removeOnGlobalLayoutListener was added in API 16, so older platforms use the deprecated
        // name.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
        	rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }else{
        	rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        LocalBroadcastManager.getInstance(DynamicDetailUI.this).unregisterReceiver(replyReceiver);
	}
	
	/**
	 * Requests one comments page and returns at once if a request is already in flight.
	 * LoadListCallback receives the reply. pageToLoad records the page, and loading stays true
	 * until a handler clears it.
	 */
	private void loadComments(int page) {
		if(loading) return;
		loading = true;
		pageToLoad = page;
		Map<String, String> postValues = new HashMap<String, String>();
		postValues.put("doid", dynamicId);
		postValues.put("page", String.valueOf(page));
		JSONObject request = apiClient.buildParams("user", "commentslist", NextApplication.currentUser.getToken(), postValues);
		apiClient.request(request, new LoadListCallback(this));
	}
	
	TextView replyNumText;
	/**
	 * Built with this activity and receives the upload-success action registered in initData.
	 */
	BroadcastReceiver replyReceiver = new CommentSuccessReceiver(this);
	
	/**
	 * Hides the face panel and reports whether it was visible before, so a caller can tell whether
	 * there was anything to close.
	 */
	final boolean hideFacePanel() {
		boolean isShowing = false;
		if(facePanel != null) {
			if(facePanel.getVisibility() == View.VISIBLE) {
				isShowing = true;
			}
			facePanel.setVisibility(View.GONE);
		}
		return isShowing;
	}
	
    /**
     * Fetches the post info, likers and page 1 of comments in one request, and this activity is
     * the callback. Because it uses the same loading flag as loadComments, a pull during a
     * load-more is ignored. Setting pageToLoad to 1 makes onSuccess clear the list.
     */
    final void refreshDynamic() {
		if(loading) return;
		loading = true;
		pageToLoad = 1;
		Map<String, String> postValues = new HashMap<String, String>();
		postValues.put("doid", dynamicId);
		JSONObject request = apiClient.buildParams("dynamic", "dynamic_info", NextApplication.currentUser.getToken(), postValues);
		apiClient.request(request, DynamicDetailUI.this);
	}
    
	/**
	 * Shows a blocking progress dialog that cannot be cancelled, then sends the delete request for
	 * this post. DeleteDynamicCallback handles the result.
	 */
	private void deleteDynamic() {
		if(progressDialog != null) {
			//不释放dialog，下面会造成Dialog窗口泄露异常
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = LoadingDialogs.show(DynamicDetailUI.this, null, null);
		progressDialog.setCancelable(false);
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("doid", dynamicId);
		datas.put("uid", NextApplication.currentUser.getUid());
		JSONObject response = apiClient.buildParams("user", "delcomments", NextApplication.currentUser.getToken(), datas);
		apiClient.request(response, new DeleteDynamicCallback(this));
	}
	
    /**
     * Offers the add_inblack_type choices for another user's post. DynamicMenuCallback handles the
     * choice.
     */
    private void showBlacklistDialog() {
		MyDialogFragment mdf = new MyDialogFragment(3, null, R.array.add_inblack_type);
		mdf.setListener(new DynamicMenuCallback(this));
		mdf.show(getSupportFragmentManager(), "mdf");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * With at least one comment, the like block gets a divider and a top-rounded background so the
	 * comments sit under it. With none, it is rounded all round.
	 */
	final void updateCommentHeader() {
		if(commentAdapter != null && commentAdapter.getCount() > 0) {
			commentLineView.setVisibility(View.VISIBLE);
			commentBg.setBackgroundResource(R.drawable.shape_round_gray_top_bg);
		} else {
			commentLineView.setVisibility(View.GONE);
			commentBg.setBackgroundResource(R.drawable.shape_round_gray_bg);
		}
	}
	
	/**
	 * Shows the like block only when the praise count is positive. removeAllViews runs first, so
	 * repeated calls do not stack avatars. At most five 30 dp avatars are added, each with a 5 dp
	 * right margin.
	 */
	final void updatePraiseView() {
		if(dynamic.getPraiseNum() > 0) {
			commentBg.setVisibility(View.VISIBLE);
			commentHeader.setVisibility(View.VISIBLE);
		} else {
			commentBg.setVisibility(View.GONE);
			commentHeader.setVisibility(View.GONE);
		}
		updateCommentHeader();
		TextView praiseNumText = (TextView)commentHeader.findViewById(R.id.dynamic_praise_num);
		LinearLayout praiseList = (LinearLayout)commentHeader.findViewById(R.id.dynamic_praise_bg);
		praiseList.removeAllViews();
		// commentHeader has this id itself, and View.findViewById matches the view's own id first,
		// so the listener is set on commentHeader.
		View headerView = commentHeader.findViewById(R.id.dynamic_comment_header);
		headerView.setOnClickListener(new PraiseListClickListener(this));
		int star = 0;
		if(dynamic.getSupportList().size() <= 5) {
			star = dynamic.getSupportList().size();
		} else {
			star = 5;
		}
		
		for (int i = 0; i < star; i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 30.0F), AppUtils.dpToPx(this, 30.0F));
			params.setMargins(0, 0, AppUtils.dpToPx(this, 5.0F), 0);
			praiseList.addView(imageView, params);
			imageView.setOnClickListener(new ShowItemClickListener(this, i));
			NextApplication.displaySmallRoundAvatar(imageView, ((UserInfo) dynamic.getSupportList().get(i)).getAvatar());
		}
		// For example, 7 likers show 5 avatars and the num_praise_more text with 7. Three likers
		// with a praise count of 3 use the plain text. A support list shorter than the praise
		// count also uses the "more" text.
		if (star == dynamic.getPraiseNum()) {
			praiseNumText.setText(getString(R.string.num_praise, String.valueOf(dynamic.getPraiseNum())));
		} else {
			praiseNumText.setText(getString(R.string.num_praise_more, String.valueOf(dynamic.getPraiseNum())));
		}
	}
	
	private void showMoreMenu() {
		// The popup shows the liked state when praise is 1 and the favorite state from isFav. It
		// opens 200 dp left of and 30 dp above the post's more button.
		popupMenu.setLiked(dynamic.getPraise() == 1);
		popupMenu.setFavorited(dynamic.isFav());
		popupMenu.showAsDropDown(moreButton, -AppUtils.dpToPx(DynamicDetailUI.this, 200.0F), -AppUtils.dpToPx(DynamicDetailUI.this, 30.0F));
		popupMenu.setActionListener(new ActionDialogListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Cancels a reply: clears the target, text and hint, hides the keyboard, overlay, spacer
		// and face panel.
		case R.id.tempView:
			replyCommentId = null;
			replyUser = null;
			inputEdit.setText("");
			inputEdit.setHint("");
			AppUtils.hideKeyboard(DynamicDetailUI.this);
			overlayView.setVisibility(View.GONE);
			footerBg.setVisibility(View.GONE);
			hideFacePanel();
			break;
		default:
			break;
		case R.id.detail_set:
	        if (NextApplication.currentUser.getUid().equals(dynamic.getUser().getUid())){
	        	deleteDynamic();
	        }else {
				showBlacklistDialog();
			}
			break;
		case R.id.chatting_bottom_send: // 发送
			// An empty or whitespace-only message only shows a toast and returns, so the reply
			// target is kept.
			if(TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
				ToastHelper.show(this, "内容不能为空");
				return;
			}
			String msg = inputEdit.getText().toString().trim();
			// A time-based id in seconds stands for the comment until the server assigns one.
			// sendReply parses it with Integer.parseInt.
			String newCommentId = String.valueOf(System.currentTimeMillis() / 1000L);
			sendReply(dynamic, newCommentId, replyCommentId, msg, replyUser);
			replyCommentId = null;
			replyUser = null;
			break;
		case R.id.chatting_bottom_face: //切换表情键盘
			AppUtils.hideKeyboard(DynamicDetailUI.this);
			// The visibility is read before toggleFacePanel runs and then set explicitly, so the
			// panel always ends in the opposite state to where it started.
			boolean faceWasVisible = facePanel.getVisibility() == View.VISIBLE;
			FaceKeyboard.getInstance(this).toggleFacePanel(facePanel, inputEdit);
			facePanel.setVisibility(faceWasVisible ? View.GONE : View.VISIBLE);
			break;
		case R.id.dynamic_item:
			hideFacePanel();
			AppUtils.hideKeyboard(DynamicDetailUI.this);
			if(dynamic.getExtendType() == 1) { //如果是链接则打开链接
        		AppUtils.openUrl(dynamic.getUrl(), this);
        	}
			break;
		case R.id.dynamic_more:
			showMoreMenu();
			break;
		}
	}
	
	/**
	 * Updates the screen before any server reply: the reply count goes up, and a local comment by
	 * the current user with status 1 is added. The dynamic parameter and this.dynamic are the same
	 * object when called from onClick.
	 */
	private void sendReply(final Dynamic dynamic, final String newCommentId, final String repliedCommentId, String msg, final UserInfo repliedUser) {
		hideFacePanel();
        overlayView.setVisibility(View.GONE);
        footerBg.setVisibility(View.GONE);
        AppUtils.hideKeyboard(DynamicDetailUI.this);
        inputEdit.setText("");
        inputEdit.setHint("");
        this.dynamic.setReplyNum(this.dynamic.getReplyNum() + 1);
        replyNumText.setText(getString(R.string.num_reply, String.valueOf(this.dynamic.getReplyNum())));
		CommentInfo comment = new CommentInfo();
		UserInfo user = new UserInfo();
		user.setNickname(NextApplication.currentUser.getNickname());
		user.setAvatar(NextApplication.currentUser.getAvatar());
		user.setGender(NextApplication.currentUser.getGender());
		user.setUid(NextApplication.currentUser.getUid());
		comment.setContent(msg);
		comment.setDateline(System.currentTimeMillis() / 1000L);
		comment.setDiscussId(newCommentId);
		comment.setStatus(1);
		comment.setUser(user);
		if(repliedUser != null) {
			// Copies the replied user's fields into a new UserInfo rather than sharing the object
			// taken from the list.
			UserInfo replyUserTo = new UserInfo();
			replyUserTo.setUid(repliedUser.getUid());
			replyUserTo.setGender(repliedUser.getGender());
			replyUserTo.setAvatar(repliedUser.getAvatar());
			replyUserTo.setNickname(repliedUser.getNickname());
			replyUserTo.setAge(repliedUser.getAge());
			replyUserTo.setAvatar(repliedUser.getAvatar());
			comment.setReplyUser(replyUserTo);
		}
		comments.add(comment);
		commentAdapter.notifyDataSetChanged();
		updateCommentHeader();
		// Tells other screens about the new reply through a local broadcast that carries the post
		// id, text, replied comment id, replied user and temporary id.
		Intent intent = new Intent("com.lorbevex.nextapp.dynamic_replay");
		intent.putExtra("doid", dynamic.getDoid());
		intent.putExtra("message", msg);
		intent.putExtra("replay_id", repliedCommentId);
		intent.putExtra("replayInfo", repliedUser);
		intent.putExtra("commentId", newCommentId);
		LocalBroadcastManager.getInstance(DynamicDetailUI.this).sendBroadcast(intent);
		Bundle bundle = new Bundle();
		// DiscussReply carries the replied comment id in its photo field and the post id in its
		// type field. Both the temporary id and getDoid must be numeric strings, or
		// Integer.parseInt throws.
		DiscussReply discuss = new DiscussReply();
		discuss.setDiscussId(Integer.parseInt(newCommentId));
		discuss.setPhoto(repliedCommentId);
		discuss.setMessage(msg);
		discuss.setType(Integer.parseInt(dynamic.getDoid()));
		bundle.putSerializable("comment", discuss);
		AppUtils.startService(DynamicDetailUI.this, "com.lorbevex.nextapp.service.loaddataservice.upload.socialcirclecomment", bundle);
	}
	
	@Override
	public void onGlobalLayout() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        listView.getWindowVisibleDisplayFrame(rect);
        // The keyboard is measured only once, on the first layout where the visible frame stops
        // short of the screen height; later layouts skip this block, so a reply tapped after that
        // scrolls from onItemClick instead.
        if(keyboardHeight == 0 && screenHeight != rect.bottom) {
	        // keyboardHeight is set to the height of the visible frame, and the spacer gets the
	        // covered part. For example, a 1920 px screen with the visible frame ending at 1100
	        // gives an 820 px spacer.
	        keyboardHeight = rect.bottom - rect.top;
	        if(keyboardHeight > 0) {
		        int firstPosition = listView.getFirstVisiblePosition();
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(footerBg.getLayoutParams().width, screenHeight - rect.bottom);
		        footerBg.setLayoutParams(params);
		        footerBg.setVisibility(View.VISIBLE);
		        // If the selected row is still among the attached children, a plain scroll is
		        // posted. Posting with a delay of 0 runs the scroll after the current layout pass.
		        if(listView.getChildCount() > selectedPosition - firstPosition) {
		        	//选中条目仍在屏幕内
		        	new Handler().postDelayed(new ScrollToTopRunnable(this), 0L);
		        } else if(itemHeights != null) {
	        		//累加缓存的条目高度
	        		int position = listView.getChildCount() + firstPosition - 1;
	        		// Adds the cached heights from the last visible row down to the selected row
	        		// and skips rows with no entry. For example, with first visible row 3, 6
	        		// children and selected row 10, it sums rows 8, 9 and 10.
	        		final int first = position;
	        		int selectHeight = 0;
		        	for(int i = position; i <= selectedPosition; i++) {
		        		if(itemHeights.get(String.valueOf(i)) != null) {
		        			selectHeight += Integer.parseInt((String) itemHeights.get(String.valueOf(i)));
		        		}
		        	}
	        		new Handler().postDelayed(new ScrollToPositionRunnable(this, first, selectHeight), 0L);
		        	return;
		        }
	        }
        } 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the FaceKeyboard helper each time the activity goes to the background.
		FaceKeyboard.getInstance(this).release();
	}

	@Override
	public void onRefresh() {
		refreshDynamic();
	}
	
	@Override
	public void onLoadMore() {
		// Asks for the page after the last one that loaded successfully.
		loadComments(currentPage + 1);
	}

	public void onListRefresh() {
	}

	public void onRequestStart() { }
	@Override
	public void onSuccess(JSONObject response) {
		// Copies the in-flight page into currentPage. For page 1 the old comments are cleared and
		// the popup is closed before the redraw, so a refresh does not duplicate rows.
		currentPage = pageToLoad;
		if(currentPage == 1) {
			comments.clear();
			popupMenu.dismiss();
		}
		JSONArray commentArray = response.optJSONArray("list");
		JSONObject dynamicInfo = response.optJSONObject("dynamicinfo");
		JSONArray supportList = response.optJSONArray("support_list");
		loading = false;
		refreshLayout.setRefreshing(false);
		//满一页则还可以加载更多
		if(commentArray != null && commentArray.length() >= 10) {
			listView.setLoading(true);
		} else {
			listView.setLoading(false);
		}
		// The header is rebuilt from dynamicinfo on every successful reply, not only on page 1.
		showDynamicDetail(commentArray, dynamicInfo, supportList);
	}

	@Override
	public void onError(VolleyError error, int statusCode, String content) {
		// Clearing the flag lets the next pull or load-more go ahead. currentPage is left as it
		// was, so a retry asks for the same page.
		loading = false;
		refreshLayout.setRefreshing(false);
		if(error != null) {
			error.printStackTrace();
		} else {
			ToastHelper.show(this, content);
		}
	}

	@Override
	public void onItemLongClick(int position) {
		MyDialogFragment mdf = new MyDialogFragment(3, null, R.array.delete_array);
		mdf.setListener(new DeleteReplyListener(this, position));
		mdf.show(getSupportFragmentManager(), "mdf");
	}

	/**
	 * Sends a collect request with the screen resolution. The popup is passed to MarkCallback
	 * together with the activity.
	 */
	public void collectDynamic(MoreActionPopup popup) {
		Map<String, String> postValues = new HashMap<String, String>();
		postValues.put("resolution", AppUtils.getResolution(this));
		postValues.put("uid", NextApplication.currentUser.getUid());
		postValues.put("doid", String.valueOf(dynamic.getDoid()));
		JSONObject request = apiClient.buildParams("dynamic", "collect", NextApplication.currentUser.getToken(), postValues);
		apiClient.request(request, new MarkCallback(this, popup));
	}

	/**
	 * Sends a report with the chosen type string and the screen resolution. DynamicMessageCallback
	 * handles the reply.
	 */
	public void reportDynamic(String type) {
		Map<String, String> postValues = new HashMap<String, String>();
		postValues.put("type", type);
		postValues.put("doid", dynamic.getDoid());
		postValues.put("uid", NextApplication.currentUser.getUid());
		postValues.put("resolution", AppUtils.getResolution(this));
		JSONObject request = apiClient.buildParams("dynamic", "report", NextApplication.currentUser.getToken(), postValues);
		apiClient.request(request, new DynamicMessageCallback(this));
	}

	/**
	 * Sends a request that removes this user's like. The popup is passed to CancelPraiseCallback.
	 */
	public void cancelSupport(MoreActionPopup popup) {
		Map<String, String> postValues = new HashMap<String, String>();
		postValues.put("uid", NextApplication.currentUser.getUid());
		postValues.put("doid", dynamic.getDoid());
		JSONObject request = apiClient.buildParams("dynamic", "cancel_support", NextApplication.currentUser.getToken(), postValues);
		apiClient.request(request, new CancelPraiseCallback(this, popup));
	}

	/**
	 * Sends a request that removes this post from the user's collection. The popup is passed to
	 * CancelMarkCallback.
	 */
	public void discollectDynamic(MoreActionPopup popup) {
		Map<String, String> postValues = new HashMap<String, String>();
		postValues.put("uid", NextApplication.currentUser.getUid());
		postValues.put("doid", dynamic.getDoid());
		JSONObject request = apiClient.buildParams("dynamic", "discollect", NextApplication.currentUser.getToken(), postValues);
		apiClient.request(request, new CancelMarkCallback(this, popup));
	}
	
	public void showShareDialog() {
		// The grid shows the share items in the order they are added here. ShareOptionListener
		// handles the tap.
		ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
		shareItems.add(new ShareItem(getString(R.string.weixin_friends), R.drawable.wechat_new));
		shareItems.add(new ShareItem(getString(R.string.dating_card_pyq), R.drawable.pengyouquan_new));
		shareItems.add(new ShareItem(getString(R.string.qq_friends), R.drawable.shared_to_qq_new));
		AudioDialogView.showShareGrid(DynamicDetailUI.this, new ShareOptionListener(this), shareItems);
	}

	@Override
	public void onItemClick(int position) {
		 //列表第一项为动态头部
		 selectedPosition = position + 1;
         // Opens reply mode: shows the overlay and spacer, hides the face panel, and sets the
         // target from the tapped comment with its author's name in the hint.
         overlayView.setVisibility(View.VISIBLE);
         footerBg.setVisibility(View.VISIBLE);
         this.hideFacePanel();
         this.replyUser = ((CommentInfo)comments.get(position)).getUser();
         this.replyCommentId = ((CommentInfo)comments.get(position)).getDiscussId();
         inputEdit.setText("");
         inputEdit.setHint("回复"+((CommentInfo)comments.get(position)).getUser().getNickname()+":");
         int firstVisiblePosition = listView.getFirstVisiblePosition();
         //记录选中条目的高度
         selectedItemHeight = listView.getChildAt(selectedPosition - firstVisiblePosition).getBottom() - listView.getChildAt(selectedPosition - firstVisiblePosition).getTop();
		 // The height cache is filled only on the first reply tap, for rows from the first visible
		 // row to the selected one. Heights are stored as strings keyed by row position, and
		 // onGlobalLayout parses them back.
		 if(itemHeights == null) {
		 	//缓存当前屏幕各条目的高度
		 	itemHeights = new HashMap();
			for(int i = firstVisiblePosition; i <= selectedPosition; i++) {
				int itemHeight = listView.getChildAt(i - firstVisiblePosition).getBottom() - listView.getChildAt(i - firstVisiblePosition).getTop();
				itemHeights.put(String.valueOf(i), String.valueOf(itemHeight));
			}
		 }
         // Once the keyboard has been measured, onGlobalLayout no longer scrolls, so the scroll is
         // posted from here instead.
         if(keyboardHeight > 0) {
        	new Handler().postDelayed(new ScrollToCommentRunnable(this), 0L);
         }
        AppUtils.showKeyboard(inputEdit);
	}
}
