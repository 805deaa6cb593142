/*
 * Shows recommended users as a stack of overlapping cards that can be liked, skipped, opened,
 * chatted with or praised. loadCards requests a page. onRequestStart empties the stack and spins
 * the refresh icon. onSuccess replaces profiles and calls buildCardStack, which makes one view per
 * profile with the last profile on top. Like and unlike overlay the top card and slide it off
 * screen. removeTopCard drops the last profile, moves the rest up one place and fetches the next
 * page when none remain.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.FilterPopupWindow;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.LikeStore;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.ResponseCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缘分界面
 */
public class NearbyFateUI extends BaseFragmentActivity implements ResponseCallback {

	// 缘分静态数据
	private String[] sexFilterNames;
	
	@SuppressWarnings("unused")
	private ArrayList history;
	
	boolean topCardTouched = false;
	private boolean compactLayout = false;
	boolean swipeIsLike = false;

	private ImageView moreIcon , refreshIcon;
	private TextView titleText ;
	private FilterPopupWindow filterPopup ;
	
	private int page = 1 ; 
	// 性别筛选
	private int gender = 2 ; 
	View titleBar ;
	private RelativeLayout contentLayout ; 
	private ImageView likeIcon, unlikeIcon , chatIcon ;
	
	// 本地居民的数据
	FrameLayout cardContainer ;
	View topCard, unlikeCard , likeCard;
	/**
	 * Profiles in stack order: index size-1 is the top card, so every top-card action reads or
	 * removes the last element.
	 */
	List<UserInfo2> profiles ;
	
	// 动画
	private Animation refreshAnimation ; 
	
	/**
	 * onRequestStart sets this flag, and onSuccess or onError clear it. The refresh, like and
	 * unlike buttons do nothing while it is true, but loadCards itself does not check it.
	 */
	boolean loading = false;
	boolean topCardActive = true;
	
	// play with it to tweak the 'stack of cards' look
	int stackFactor = 2, cardSpacing;
	
	float density;
	GestureDetector gestureDetector;

	int[] cardWindowLocation;

	/**
	 * Full screen width in pixels, used as the horizontal distance a liked or unliked card
	 * travels.
	 */
	private int screenWidth;

	/**
	 * Builds or reuses the card for the 1-based stack position pos, where pos == profiles.size()
	 * is the top card. The card is square with side dim, which shrinks by stackFactor *
	 * cardSpacing per level of depth. For example, with parentWidth 600, stackFactor 2,
	 * cardSpacing 40 and three profiles, pos 3 gives 600, pos 2 gives 520 and pos 1 gives 440. dim
	 * is clamped to at least 1.
	 */
	final synchronized View buildCard(View v, int parentWidth, int xOffset, int yOffset, final int pos, boolean actBarVisible) {

		int dim = parentWidth - (stackFactor * cardSpacing * (profiles.size() - pos));
		if (dim < 1)
			dim = 1;

		// Only the top card is stored in topCard and gets the tips click, the like/unlike overlays
		// and the touch listener; the other cards are plain views.
		if (pos == profiles.size()) {

			if (v == null) {
				v = View.inflate(this, R.layout.hall_header_item_new, null);
			}
			topCard = v;
			topCardActive = true;
			topCard.findViewById(R.id.hall_header_tips_up).setOnClickListener(this);
			unlikeCard = topCard.findViewById(R.id.hall_header_item_unlike);
			likeCard = topCard.findViewById(R.id.hall_header_item_like);
			showCardActions(topCard, actBarVisible);
			v.setOnTouchListener(new FateTouchListener(this));
		} else {
			try {
				if (v == null) {
					v = View.inflate(this, R.layout.hall_header_item_new, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(dim, dim);
		View avatar = v.findViewById(R.id.hall_header_item_avatar);
		avatar.setLayoutParams(avatarLayoutParams);
		// The LayoutParams type must match the parent. buildCardStack passes false, because
		// cardContainer is a FrameLayout.
		if (actBarVisible) {
			positionLinearCard(v, new LinearLayout.LayoutParams(dim, dim), stackFactor / 2, xOffset, yOffset, profiles.size() - pos, 3);
		}else {
			positionFrameCard(v, new FrameLayout.LayoutParams(dim, dim), stackFactor / 2, xOffset, yOffset, profiles.size() - pos, 3);
		}

		// pos is 1-based, so the card at pos shows profiles[pos - 1].
		UserInfo2 user = (UserInfo2) profiles.get(pos - 1);
		bindCard(v, user);
		return v;
	}

	/**
	 * Slides the top card by (dx, dy) over 150 ms and keeps it at the end position;
	 * FateAnimEndListener receives the end of the animation.
	 */
	synchronized void animateCardOut(float dx, float dy) {
		topCardActive = true;
		TranslateAnimation cardAnimation = new TranslateAnimation(0.0f, dx, 0.0f, dy);
		cardAnimation.setDuration(150);
		cardAnimation.setFillAfter(true);
		cardAnimation.setAnimationListener(new FateAnimEndListener(this));
		topCard.startAnimation(cardAnimation);
	}

	/**
	 * Stores page and gender before sending, so a later refresh, or the next-page fetch in
	 * removeTopCard, reuses this page and filter.
	 */
	void loadCards(int requestPage, int genderFilter) {
		page = requestPage ; 
		gender = genderFilter ;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("page", requestPage+"");
		params.put("gender", genderFilter+"");
		JSONObject requestParams = NetRequest.getInstance().buildParams("friend", "index", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(requestParams, this);
	}

	/**
	 * The left margin grows by cardSpacing * cardOffset per level of depth. buildCard passes
	 * stackFactor / 2 as cardOffset, which is half the width each level loses, so deeper cards
	 * stay horizontally centred under the top card. The top margin is yOffset scaled by
	 * computeCardScale, and the bottom margin is its negative.
	 */
	private synchronized void positionFrameCard(View card, FrameLayout.LayoutParams params, int cardOffset, int xOffset, int yOffset, int pos, int stackDivisor) {
		float scale = computeCardScale(pos, stackDivisor);

		params.setMargins(xOffset + (cardSpacing * cardOffset * pos), (int) (yOffset * scale), 0, (int) (-yOffset * scale));

		params.gravity = Gravity.TOP;
		card.setLayoutParams(params);
	}

	/**
	 * Same placement as positionFrameCard, for a card whose parent is a LinearLayout.
	 */
	private synchronized void positionLinearCard(View card, LinearLayout.LayoutParams params, int cardOffset, int xOffset, int yOffset, int pos, int stackDivisor) {
		float scale = computeCardScale(pos, stackDivisor);

		params.setMargins(xOffset + (cardSpacing * cardOffset * pos), (int) (yOffset * scale), 0, (int) (-yOffset * scale));

		params.gravity = Gravity.TOP;
		card.setLayoutParams(params);
	}

	/**
	 * Fills a card from one profile. The praise area carries the user's uid as its tag, so onClick
	 * can send the support request for that user.
	 */
	private synchronized void bindCard(View view, UserInfo2 user) {

		ImageView avatarView = (ImageView) view.findViewById(R.id.hall_header_item_avatar);
		TextView age = (TextView) view.findViewById(R.id.hall_header_age);
		TextView nickname = (TextView) view.findViewById(R.id.hall_header_nickname);
		TextView hots = (TextView) view.findViewById(R.id.hall_header_hots);
		ImageView supportView = (ImageView) view.findViewById(R.id.hall_header_like);
		if(user.isPraised()){
			supportView.setImageResource(R.drawable.icon_like_press);
		}else{
			supportView.setImageResource(R.drawable.icon_like_normal);
		}
		LinearLayout supportLinear = (LinearLayout) view.findViewById(R.id.hall_praise_linear);
		supportLinear.setTag(user.getUid());
		ImageView gender = (ImageView) view.findViewById(R.id.hall_header_gender);
		supportLinear.setOnClickListener(this);
		NextApplication.displayImage(avatarView, user.getAvatar());
		age.setText(getResources().getString(R.string.nearby_invite_age, user.getAge()));
		nickname.setText(user.getNickname());
		// Gender "1" shows the boy icon; any other value shows the girl icon.
		if ("1".equals(user.getGender())) {
			gender.setImageResource(R.drawable.icon_boy);
		}else {
			gender.setImageResource(R.drawable.icon_girl);
		}
		hots.setText(user.getPraiseNum() + "");
	}

	/**
	 * Shows the card's action row. When actBarVisible is false the row fades in over 150 ms;
	 * otherwise the whole card gets this activity as its click listener.
	 */
	private synchronized void showCardActions(View view, boolean actBarVisible) {
		LinearLayout relativelayout = (LinearLayout) view.findViewById(R.id.relativelayout);
		relativelayout.setVisibility(View.VISIBLE);
		if (!actBarVisible) {
			AlphaAnimation buttonsLayoutAnimation = new AlphaAnimation(0.0f, 1.0f);
			buttonsLayoutAnimation.setDuration(150);
			relativelayout.startAnimation(buttonsLayoutAnimation);
		} else {
			view.setOnClickListener(this);
		}
	}

	/**
	 * Sends user/support for targetid. FateLikeCallback is given the icon and the id to handle the
	 * response.
	 */
	private void supportUser(ImageView view, String targetid) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("destid", targetid);
		JSONObject paramsJson = NetRequest.getInstance().buildParams("user", "support", NextApplication.currentUser.getToken(), params);
		NetRequest.getInstance().request(paramsJson, new FateLikeCallback(this , view, targetid));
	}

	/**
	 * Turns a depth into a scale for the vertical margins. With stackDivisor 3, depth 0 gives 1.0,
	 * 1 gives 0.667, 2 gives 0.333 and 3 gives 0. Depth 4 gives 0.667 - 1 = -0.333, 5 gives
	 * -0.667, and 6 or more gives -1.
	 */
	private float computeCardScale(int pos, final int stackDivisor) {
		float scale = 1.0f - ((modulo(pos, stackDivisor) * 1.0f) / stackDivisor);

		if (pos > stackDivisor && pos < (stackDivisor * 2)) {
			scale -= 1.0f;
		} else if (pos >= stackDivisor * 2) {
			// 当大于2*stackDivisor时候，设置缩放默认值为-1
			scale = -1.0f;
		}
		return scale;
	}

	/**
	 * Subtracts stackDivisor until pos is no larger than it, so positive values land in
	 * 1..stackDivisor. With divisor 3, the value 3 stays 3 and 7 becomes 1. Zero and negative
	 * values are returned unchanged.
	 */
	private int modulo(int pos, int stackDivisor) {
		if (pos > stackDivisor) {
			return modulo(pos - stackDivisor, stackDivisor);
		} else {
			return pos;
		}
	}

	@Override
	protected void initViews() {
		moreIcon = (ImageView) findViewById(R.id.more);
		titleText = (TextView) findViewById(R.id.app_title);
		
		titleBar = findViewById(R.id.app_title_include);
		cardContainer = (FrameLayout) findViewById(R.id.main_hall_header_rela);
		contentLayout = (RelativeLayout) findViewById(R.id.main_hall_linear);
		likeIcon = (ImageView) findViewById(R.id.hall_like_linear);
		unlikeIcon = (ImageView) findViewById(R.id.hall_unlike_linear);
		chatIcon = (ImageView) findViewById(R.id.hall_chat_linear);
		refreshIcon = (ImageView) findViewById(R.id.refrush);
		
		// 筛选器
		sexFilterNames = getResources().getStringArray(R.array.sex_filter);
	}

	@Override
	protected void initListeners() {
		moreIcon.setOnClickListener(this);
		likeIcon.setOnClickListener(this);
		unlikeIcon.setOnClickListener(this);
		chatIcon.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		 
		titleText.setText(R.string.title_fate);
		
		
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.main_hall_layout);
	}

	@Override
	public void onRequestStart() {
		
		
		// Clears the stack as soon as a request starts, so no stale card is shown while loading is
		// true.
		loading = true;

		if (cardContainer != null) {
			cardContainer.removeAllViews();
			cardContainer.invalidate();
		}
		
		try {
		// Any exception from starting the spinner is ignored, so it cannot stop the request from
		// proceeding.
		startRefreshAnim();
		} catch (Exception e) {
		}
	}

	@Override
	protected void initData() {

		// 去除掉缘分界面的引导界面
		PrefsHelper.putString(this, "userinfo", "guide9", "9");
		
		moreIcon.setVisibility(View.VISIBLE);
		moreIcon.setImageResource(R.drawable.more_icon);

		density = getResources().getDisplayMetrics().density;
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		profiles = new ArrayList<UserInfo2>();

		gestureDetector = new GestureDetector(this, new FateGestureListener(this));
		
		// The default filter is the opposite of the current user's gender: a user with gender "1"
		// asks for 2, anyone else for 1.
		if ("1".equals(NextApplication.currentUser.getGender())) {
			gender = 2;
		} else {
			gender = 1;
		}
		
		filterPopup = new FilterPopupWindow(this);
		
		history = new ArrayList();
		
		// The first page is requested before any card exists; the stack is built only when
		// onSuccess runs.
		loadCards(page, gender);
		contentLayout.setOnTouchListener(new FateCardTouchListener(this));
	}

	@Override
	public synchronized void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.more:
			filterPopup.showAsDropDown(view);
			filterPopup.setMenuListener(new FateMenuListener(this));
			break;
		// 刷新
		case R.id.refrush :
			if (!loading) {
				loadCards(page, gender);
			}
			break ;
		case R.id.hall_header_item_rela:
			// Clicks on the card body reuse the tips handler, which opens the profile of the top
			// card (the last element of profiles).
			onClick(topCard.findViewById(R.id.hall_header_tips_up));
			break;
		case R.id.hall_header_tips_up:
			if (profiles != null && !profiles.isEmpty()) {
				AppUtils.openUserInfo(this, (UserInfo2) profiles.get(profiles.size() - 1), false);
			}
			break;
		case R.id.hall_praise_linear:
			ImageView likeIcon = (ImageView) view.findViewById(R.id.hall_header_like);
			// bindCard set this tag to the uid of the card's user.
			supportUser(likeIcon, (String) view.getTag());
			break;
		case R.id.hall_like_linear:
			// saveTopCardLike reads the last profile, so it must run while the top card's
			// profile is still last in the list.
			if (!loading && !profiles.isEmpty()) {
				likeCard.setVisibility(View.VISIBLE);
				AlphaAnimation cardAnimation = new AlphaAnimation(0.0f, 1.0f);
				cardAnimation.setDuration(150);
				likeCard.startAnimation(cardAnimation);
				// Like sends the card off the left edge, while unlike sends it off the right.
				animateCardOut(-screenWidth, 0.0f);
				saveTopCardLike();
			}
			break;
		case R.id.hall_chat_linear:
			if (profiles != null && profiles.size() > 0) {
				UserInfo2 toChatUser = (UserInfo2) profiles.get(profiles.size() - 1);
				
				AppUtils.openChat(this,
						toChatUser.getUid(), toChatUser.getAvatar(), toChatUser.getNickname(),
						toChatUser.getGender(), toChatUser.getFriendLog(), false, false, false,
						false,false);
			}
			break;
		case R.id.hall_unlike_linear:
			if (!loading && !profiles.isEmpty()) {
				unlikeCard.setVisibility(View.VISIBLE);
				AlphaAnimation cardAnimation = new AlphaAnimation(0.0f, 1.0f);
				cardAnimation.setDuration(150);
				unlikeCard.startAnimation(cardAnimation);
				animateCardOut(screenWidth, 0.0f);
			}
			break;
		}
	}
	
	final void showGenderFilterDialog() {

		MyDialogFragment fragment = new MyDialogFragment(3, null, R.array.filter_only_girl_boy_array);
		fragment.setListener(new FateConfirmListener(this));
		
		fragment.show(getSupportFragmentManager(), "mdf");
	}

	final void saveTopCardLike() {
		LikeStore.save((UserInfo2) profiles.get(profiles.size() - 1));
	}

	/**
	 * Lays out one card per profile from the container's measured size, so the container must
	 * already be laid out. When height minus width is at most 10% of the width minus 1, the
	 * container is pulled up under the title bar and stackFactor is 6. Otherwise stackFactor is 2
	 * and compactLayout is set. For example, width 600 and height 700 give marginWidth 100, above
	 * 59, so stackFactor is 2 and cardSpacing is 33.
	 */
	private void buildCardStack() {

		int prevCount = profiles.size();
		int cardWidth = cardContainer.getWidth();
		int marginWidth = cardContainer.getHeight() - cardWidth;
		cardSpacing = 0;
		if (marginWidth <= (cardWidth * 0.1) - 1) {
			compactLayout = false;
			RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) cardContainer.getLayoutParams();
			// The negative top margin is applied only while topMargin is still 0, so repeated
			// builds do not shift the container again. marginWidth then grows by the title bar
			// height.
			if (containerParams.topMargin == 0) {
				containerParams.topMargin = -titleBar.getHeight();
				cardContainer.setLayoutParams(containerParams);
				marginWidth += titleBar.getHeight();
			}
			stackFactor = 6;
		} else {
			stackFactor = 2;
			compactLayout = true;
		}
		cardSpacing = marginWidth / 3;
		// Cards are built from the top (pos = size) down to pos 1, and each is inserted at child
		// index 0. The top card therefore ends as the last child and is drawn above the others.
		while (prevCount > 0) {
			View newCard = buildCard(null, cardWidth, 0, marginWidth, prevCount, false);
			cardContainer.addView(newCard, 0);

			prevCount--;
		}
	}

	/**
	 * Animates the top card over 150 ms by the distance from its current window position to
	 * cardWindowLocation; FateLayoutEndListener handles the end.
	 */
	final void snapTopCardBack() {
		topCardActive = true;

		int[] cardLocation = new int[2];
		topCard.getLocationInWindow(cardLocation);

		// cardWindowLocation must already hold window coordinates. The offsets are the distance
		// from the top card to that point.
		float xOffset = cardWindowLocation[0] - cardLocation[0];
		float yOffset = cardWindowLocation[1] - cardLocation[1];

		TranslateAnimation avatarAnimation = new TranslateAnimation(0.0f, xOffset, 0.0f, yOffset);
		avatarAnimation.setDuration(150);
		avatarAnimation.setFillAfter(true);

		avatarAnimation.setAnimationListener(new FateLayoutEndListener(this));
		topCard.startAnimation(avatarAnimation);
	}

	/**
	 * Removes the last profile and its view, then animates each remaining card one level up. Each
	 * card scales, pivoting on its top centre, to the width of the card that was above it, and
	 * moves down by cardSpacing over 500 ms. The last child becomes the new topCard. profiles must
	 * be non-empty and topCard set when this is called.
	 */
	final synchronized void removeTopCard() {
		profiles.remove(profiles.size() - 1);
		float width = topCard.getWidth();

		cardContainer.removeView(topCard);
		topCard = null;

		int childCount = cardContainer.getChildCount();
		int containerWidth = cardContainer.getWidth();

		for (int index = childCount; index > 0; index--) {
			View card = cardContainer.getChildAt(index - 1);
			AnimationSet slideAnimationSet = new AnimationSet(true);

			// For example, a removed top card 600 wide over a card 520 wide gives scale 600 / 520
			// ≈ 1.15. width then becomes 520 for the next card down.
			float scale = width / card.getWidth();
			width = card.getWidth();
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scale, 1.0f, scale, card.getWidth() / 2, 0);

			slideAnimationSet.addAnimation(scaleAnimation);
			slideAnimationSet.addAnimation(new TranslateAnimation(0.0f, 0.0f, 0.0f, cardSpacing));

			slideAnimationSet.setFillAfter(true);
			slideAnimationSet.setDuration(500);
			if (index == childCount) {
				topCard = card;
			}
			slideAnimationSet.setAnimationListener(new FateSlideAnimListener(this , card , containerWidth, index));

			card.startAnimation(slideAnimationSet);
		}

		// With no cards left, the next page is requested with the stored gender filter.
		if (childCount == 0) {
			loadCards(page+1, gender);
		}
	}

	/**
	 * Sends friend/edislike for the top card's user without changing the list or views here.
	 * FateLikeSubmitCallback is given the profile to handle the response.
	 */
	final void dislikeTopCard() {

		UserInfo2 removedCard = (UserInfo2) profiles.get(profiles.size() - 1);

		NetRequest api = NetRequest.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("destids", removedCard.getUid());

		JSONObject paramsJson = api.buildParams("friend", "edislike", NextApplication.currentUser.getToken(), params);

		api.request(paramsJson, new FateLikeSubmitCallback(this, removedCard));
	}
	
	private void startRefreshAnim() {
		
		if (refreshIcon != null) {
			refreshIcon.setVisibility(View.VISIBLE);
			refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refrush_rotate_anim);
			LinearInterpolator lir = new LinearInterpolator();
			refreshAnimation.setInterpolator(lir);
			refreshIcon.startAnimation(refreshAnimation);
		}
	}

	private void stopRefreshAnim() {
		refreshIcon.clearAnimation();
		if(refreshAnimation != null){
			refreshAnimation.cancel();
		}
	}

	@Override
	public void onError(VolleyError error, int apiId, String errorMsg) {
		
		try {
			loading = false;
			
			stopRefreshAnim();
			
			// A VolleyError gets a generic load-error toast; otherwise the server's errorMsg is
			// shown.
			if (error != null) {
				error.printStackTrace();
				ToastHelper.show(this, getString(R.string.load_error));
			} else {
				ToastHelper.show(this, errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole stack with the returned page rather than appending to it.
	 */
	@Override
	public void onSuccess(JSONObject response) {
		try {
			
			if (refreshIcon != null) {
				refreshIcon.setVisibility(View.GONE);
			}
			
			if (cardContainer != null) {
				cardContainer.removeAllViews();
				cardContainer.invalidate();
			}
			
			profiles.clear();
			
			// 取出本地的数据
			JSONArray data = response.optJSONArray("data");
			// If the response has no "data" array, data.length() throws. The outer catch then only
			// resets loading, and the stack stays empty.
			for (int i = 0 , size = data.length() ; i < size; i ++) {
				UserInfo2 model = (UserInfo2)new UserInfo2().parse(data.optJSONObject(i));
				profiles.add(model);
			}
			
			stopRefreshAnim();
			
			if (refreshAnimation != null) {
				refreshAnimation.cancel();
			}
			
			// 生成卡片布局
			try {
			// A layout failure is caught here so the empty-page check and the loading reset below
			// still run.
			buildCardStack();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// An empty result for any page after the first triggers a reload from page 1 with the
			// same filter. An empty page 1 just leaves the stack empty.
			if (profiles.size() <= 0 && page > 1) {
				showToast("都被你挑光了哦，正在为你重新加载.(*^__^*) 嘻嘻……");
				loadCards(1, gender);
			}
			
			loading = false;
		} catch (Exception e) {
			loading = false;
			e.printStackTrace();
		}
	}
}
