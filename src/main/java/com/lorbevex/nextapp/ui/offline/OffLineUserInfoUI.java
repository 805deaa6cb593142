/*
 * Shows a local-network user's profile, passed in as a serializable P2pUserInfo under the "vo"
 * extra, and offers chat, full-profile and add-friend actions. initData reads the extra, closes
 * the screen when no user is found, and otherwise fills the header, texts, avatar and interest
 * tags. The bottom action bar and the meet row are hidden when the profile belongs to the
 * signed-in user, and the add action is disabled once the user is known to be a friend. Clicks
 * open the offline chat, open the full profile after a warning dialog unless a stored flag skips
 * it, or send an add_friend request.
 */
package com.lorbevex.nextapp.ui.offline;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.LabelAdapter;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.fragment.MyViewDialogFragment;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.model.P2pUserInfo;
import com.evnolor.custom.TagsViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 局域网用户详细资料界面
 */
public class OffLineUserInfoUI extends BaseFragmentActivity{
	
	private ImageView addIcon;
	private ImageView infoIcon;
	private ImageView chatIcon;
	private ImageView sexIcon;
	
	private ImageView avatarImage;
	private TextView constellationText;
	
	private TextView nameText;
	private TextView ageText;
	private TextView signText;
	private TextView locationText;
	private TextView lastMeetText;
	private TextView addText;
	private LinearLayout addBody;
	//交友标签
	private TagsViewGroup interestTags = null;
	private LabelAdapter tagAdapter;
	/**
	 * Interest strings split from the user's comma-separated interest field and handed to the tag
	 * adapter.
	 */
	private List interestList;
	
	/**
	 * Profile being shown, set by readExtras from the "vo" extra; it stays null when the extra is
	 * missing, and initData then finishes the activity.
	 */
	P2pUserInfo user = null;

	private RelativeLayout headerLayout;

	private LinearLayout bottomBody = null;

	private ScrollView scrollView = null;
	
	@Override
	protected void initLayout(){
		setContentView(R.layout.offline_people_info_layout);
	}
	@Override
	protected void initViews() {
		interestTags = (TagsViewGroup)findViewById(R.id.interestTag);
		addIcon = (ImageView)findViewById(R.id.addIv);
		addBody = (LinearLayout)findViewById(R.id.addBody);
		infoIcon = (ImageView)findViewById(R.id.infoIv);
		chatIcon = (ImageView)findViewById(R.id.chatIv);
		sexIcon = (ImageView)findViewById(R.id.sexIv);
		
		avatarImage = (ImageView)findViewById(R.id.avatar);
		constellationText = (TextView)findViewById(R.id.constellation);
		addText = (TextView)findViewById(R.id.addTv);
		lastMeetText = (TextView)findViewById(R.id.lastMeetTime);
		
		nameText = (TextView)findViewById(R.id.name);
		ageText = (TextView)findViewById(R.id.age);
		signText = (TextView)findViewById(R.id.signTv);
		locationText = (TextView)findViewById(R.id.location);
		bottomBody = (LinearLayout)findViewById(R.id.bottomBody);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		headerLayout = (RelativeLayout) findViewById(R.id.relativelayout);
	}

	@Override
	protected void initListeners() {
		// All three bodies route to this activity's onClick, which tells them apart by view id.
		findViewById(R.id.chatBody).setOnClickListener(this);
		findViewById(R.id.infoBody).setOnClickListener(this);
		findViewById(R.id.addBody).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// readExtras loads user from the "vo" extra and marks it a friend if the local chat
		// database has it, so it must run before the null check below.
		readExtras();
		if(user != null){
			setTitleText(getString(R.string.ta_info));
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
			// Header height is two thirds of the screen width: on a 1080 px wide screen it becomes
			// 720 px. The cast requires the header's parent to be a LinearLayout.
			params.height =  2 * getResources().getDisplayMetrics().widthPixels / 3;
			headerLayout.setLayoutParams(params);
			AppUtils.setDrawable(this, R.drawable.help_dating_header_bg, headerLayout);
			//如果是自己，则隐藏底部栏
			if(TextUtils.equals(NextApplication.currentUser.getUid(), user.getUid())){//自己
				//隐藏
				bottomBody.setVisibility(View.GONE);
				//改变scrollview
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
				// Margins are zeroed once the bottom bar is hidden; the cast requires the scroll
				// view's parent to be a RelativeLayout.
				lp.setMargins(0, 0,0, 0);
				scrollView.setLayoutParams(lp);
			}
			// Gender "1" picks the boy icon; any other value, null included, picks the girl icon.
			sexIcon.setImageResource(TextUtils.equals("1", user.getGender())?R.drawable.boy:R.drawable.girl);// 1 表示男人
			// On one's own profile the meet row and its divider line are hidden as well.
			if(NextApplication.currentUser != null && TextUtils.equals(NextApplication.currentUser.getUid(), user.getUid())){
				findViewById(R.id.meetBody).setVisibility(View.GONE);
				findViewById(R.id.meetLine).setVisibility(View.GONE);
			}
			
			AppUtils.setTimeText(OffLineUserInfoUI.this, lastMeetText, user.getLastLoginTime());
			nameText.setText(user.getNickname());
			ageText.setText(user.getAge());
			constellationText.setText(user.getConstellation());
			// A null or empty signature falls back to a placeholder string.
			if(user.getSightml() != null && !TextUtils.isEmpty(user.getSightml())){
				signText.setText(user.getSightml());
			}else{
				signText.setText(getResources().getString(R.string.i_am_construct_sigh));
			}
			locationText.setText(user.getLocation());
			
			if(!user.getAvatarPath().startsWith("file://")){
				NextApplication.displayCircleAvatar(avatarImage, "file://" + user.getAvatarPath());
			}else{
				NextApplication.displayCircleAvatar(avatarImage, user.getAvatarPath());
			}
			
			interestList = new ArrayList();
			if(!TextUtils.isEmpty(user.getInterest())){
				// Split on commas with no trimming, so "a, b" yields "a" and " b". A null or empty
				// field leaves the list empty and the tag view at its layout visibility.
				String[] interestArray = user.getInterest().split(",");
				for(int i=0;i<interestArray.length;i++){
					interestList.add(interestArray[i]);
				}
			}
			if(interestList != null && !interestList.isEmpty()){
	    		interestTags.setVisibility(View.VISIBLE);
	    		tagAdapter = new LabelAdapter(interestList,this,R.drawable.offline_interest_cb_bg);
	    		// Old tag views are removed before the adapter is set, so tags from an earlier
	    		// fill are not left behind.
	    		interestTags.removeAllViews();
	    		interestTags.setAdapter(tagAdapter);
			}
			// Friend state 1, set by readExtras or carried in the extra, disables addBody so taps
			// no longer reach addFriend.
			if(user.getFriendLog()==1){
				addIcon.setImageResource(R.drawable.already_friends);
				addText.setText(getResources().getString(R.string.already_friends_relation));
				addText.setTextColor(getResources().getColor(R.color.gray_subtitlle));
				
				addBody.setEnabled(false);
			}
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
			case R.id.chatBody:
				Intent intent = new Intent(OffLineUserInfoUI.this, OffLineChattingUI.class);
				// Passes the user under "vo", the same key this screen reads in readExtras.
				intent.putExtra("vo", user);
				startActivity(intent);
				AppUtils.applyTransition(OffLineUserInfoUI.this, false);
			break;
			case R.id.infoBody:
				// The full profile opens only while FaceIcons.isEnabled is true; otherwise a toast
				// asking for a network is shown.
				if(FaceIcons.isEnabled){
					// The warning dialog appears while the stored "is_show_offline_warn" flag is
					// false, which is its default; once the flag is set, the profile opens
					// directly. The dialog's OK action is handled by UserInfoCallback.
					boolean warn = PrefsHelper.getBooleanDefaultFalse(this, "userinfo", "is_show_offline_warn");
					if(!warn){
						MyViewDialogFragment mdf = new MyViewDialogFragment();
						mdf.setTexts(getString(R.string.logout_warn),getString(R.string.scan_info_will_waste_flow));
						mdf.setOkListener(new UserInfoCallback(this));
						mdf.show(getSupportFragmentManager(), "mdf");
					}else{
						AppUtils.openUserInfo(OffLineUserInfoUI.this, user, false);
					}
				} else {
					showToast(getResources().getString(R.string.please_use_it_in_network));
				}
			break;
			case R.id.addBody:
				addFriend();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Reads "vo" as a P2pUserInfo and sets its friend state to 1 when ChatDatabase has a friend
	 * with that uid. It never resets the state, so any other value carried in the extra is kept.
	 */
	private void readExtras(){
		if(getIntent() != null && getIntent().getExtras() != null){
			user = (P2pUserInfo) getIntent().getExtras().getSerializable("vo");
			if(user != null){
				ChatDatabase dbHelper = ChatDatabase.getInstance();
				Object fvo = dbHelper.getFriend(user.getUid());
				if(fvo != null){
					user.setFriendLog(1);
				}
			}
		}
	}
	
	//添加好友
	public void addFriend(){
		// Builds an add_friend request with the friend's uid, the own uid and the screen
		// resolution, together with the current user's token, and hands the response to
		// AddFriendCallback. Both user and NextApplication.currentUser must be non-null.
		Map<String,String> params = new HashMap<String,String>();
		params.put("fuid", user.getUid());
		params.put("uid", NextApplication.currentUser.getUid());
		params.put("resolution", AppUtils.getResolution(OffLineUserInfoUI.this));
        JSONObject json = apiClient.buildParams("friend", "add_friend", NextApplication.currentUser.getToken(), params);
		apiClient.request(json, new AddFriendCallback(this));
	}
}
