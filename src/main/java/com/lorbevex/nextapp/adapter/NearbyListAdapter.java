/*
 * Feeds a ListView with a mixed feed of FeedResult entries, each drawn with one of six row layouts
 * chosen by its data type: a recommended person, or a section header for social circle, city
 * invites, passed people, shop events or groups. getView inflates a layout for a new row and
 * caches its widgets in a GroupViewHolder kept as the row's tag. It then binds the entry on every
 * call, whether the row is fresh or recycled. Each section shows its entries when its list is
 * non-empty, and otherwise a full-width intro image. Small listener classes handle clicks and read
 * this adapter's context.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.Dynamic;
import com.lorbevex.nextapp.model.FeedResult;
import com.lorbevex.nextapp.model.GroupVo;
import com.lorbevex.nextapp.model.P2pUserInfo;
import com.lorbevex.nextapp.model.PicInfo;
import com.lorbevex.nextapp.model.ShopBrief;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.List;

public class NearbyListAdapter extends BaseAdapter {
	/**
	 * items may be null, which getCount treats as empty; the other accessors index it directly.
	 */
	public NearbyListAdapter(List items, Context context,OnItemSelectedListener callback) {
		super();
		this.items = items;
		this.context = context;
		this.callback=callback;
	}

	/**
	 * Every element must be a FeedResult, since each access casts it.
	 */
	private List items;
	/**
	 * The click listeners in this package read this context and cast it to Activity, so it must be
	 * an Activity.
	 */
	Context context;
	OnItemSelectedListener callback;
	
	public FeedResult getEntry(int index) {
        return (FeedResult) items.get(index);
	}
	
	/**
	 * The list reference is replaced without copying. notifyDataSetChanged makes the ListView call
	 * getView again for the visible rows.
	 */
	public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not tied to entries across setItems.
		return position;
	}
	
	@Override
	 public int getViewTypeCount() {
        // One view type per layout in getView, cases 0 through 5.
        return 6;
    }
	
	@Override
	public int getItemViewType(int position) {
        // The data type is also the view type, so it must lie in 0..5. The ListView then only
        // hands back a convertView inflated for the same layout, whose holder has the fields for
        // that case filled.
        return ((FeedResult) items.get(position)).getDataType();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int dataType = getItemViewType(position);
		GroupViewHolder groupViewHolder=null;
        if (convertView == null) {
        	// Screen width in pixels sizes every intro image to full width by one sixth of it; for
        	// example, 1080 gives 1080x180.
        	int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        	groupViewHolder=new GroupViewHolder();
        	switch (dataType) {
			case 0: // recommended person
			{
				convertView=View.inflate(context,R.layout.item_main_recommended_person, null);
				groupViewHolder.ageText= (TextView)convertView.findViewById(R.id.re_person_age);
				groupViewHolder.nicknameText= (TextView)convertView.findViewById(R.id.re_person_nickname);
				groupViewHolder.distanceText = (TextView) convertView.findViewById(R.id.re_person_distance);
				groupViewHolder.timeText = (TextView) convertView.findViewById(R.id.re_person_time);
				groupViewHolder.signText = (TextView) convertView.findViewById(R.id.re_person_sign);
				groupViewHolder.avatarImage=(ImageView)convertView.findViewById(R.id.group1_avatar);
			}
				break;
			case 1: // social circle
			{
				convertView=View.inflate(context,R.layout.main_socialcircle_header_layout, null);
                groupViewHolder.socialTitle=(TextView) convertView.findViewById(R.id.main_header_title);
                
                groupViewHolder.socialInfoOne=(LinearLayout) convertView.findViewById(R.id.main_socialcircle_info_1);
                groupViewHolder.socialInfoTwo=(LinearLayout) convertView.findViewById(R.id.main_socialcircle_info_2);
                groupViewHolder.socialImageOne=(ImageView) convertView.findViewById(R.id.main_socialcircle_image_1);
                groupViewHolder.socialImageTwo=(ImageView) convertView.findViewById(R.id.main_socialcircle_image_2);
                groupViewHolder.socialTextOne=(TextView) convertView.findViewById(R.id.main_socialcircle_text_1);
                groupViewHolder.socialTextTwo=(TextView) convertView.findViewById(R.id.main_socialcircle_text_2);
                
                groupViewHolder.socialIntro =(ImageView) convertView.findViewById(R.id.main_socialcircle_intro);
                // The intro image is width by width/6, the same sizing as the other sections.
                FrameLayout.LayoutParams layoutParams_socialcircle = new FrameLayout.LayoutParams(width,width/6);
                groupViewHolder.socialIntro.setLayoutParams(layoutParams_socialcircle);
			
			}
				break;
			case 2: // city invite
			{
				convertView=View.inflate(context,R.layout.main_invite_header_layout, null);
                groupViewHolder.inviteTitle=(TextView) convertView.findViewById(R.id.main_header_title);
                groupViewHolder.inviteList=(LinearLayout) convertView.findViewById(R.id.main_invite_list_bg);
                groupViewHolder.inviteIntro =(ImageView) convertView.findViewById(R.id.main_invite_intro);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,width/6);
                groupViewHolder.inviteIntro.setLayoutParams(layoutParams);
			}
				break;
			case 3: // passed people
			{
				convertView=View.inflate(context,R.layout.main_pass_header_layout, null);
				groupViewHolder.passTitle=(TextView) convertView.findViewById(R.id.main_header_title);
				groupViewHolder.passGrid=(GridView) convertView.findViewById(R.id.main_pass_bg);
                groupViewHolder.passIntro =(ImageView) convertView.findViewById(R.id.main_pass_intro);
                FrameLayout.LayoutParams layoutParams_pass = new FrameLayout.LayoutParams(width,width/6);
                groupViewHolder.passIntro.setLayoutParams(layoutParams_pass);
			}
				break;
			case 4: // shop event
			{
				convertView=View.inflate(context,R.layout.main_shop_event_header_layout, null);
				groupViewHolder.shopTitle=(TextView) convertView.findViewById(R.id.main_header_title);
                groupViewHolder.shopList=(LinearLayout) convertView.findViewById(R.id.main_shop_event_list_bg);
                groupViewHolder.shopIntro =(ImageView) convertView.findViewById(R.id.main_shop_event_intro);
                FrameLayout.LayoutParams layoutParams_shop = new FrameLayout.LayoutParams(width,width/6);
                groupViewHolder.shopIntro.setLayoutParams(layoutParams_shop);
			}
				break;
			case 5: // group
			{
				convertView=View.inflate(context,R.layout.main_group_header_layout, null);
				groupViewHolder.groupTitle= (TextView) convertView.findViewById(R.id.main_header_title);
				groupViewHolder.groupList= (LinearLayout) convertView.findViewById(R.id.main_group_list_bg);
				groupViewHolder.groupIntro=(ImageView) convertView.findViewById(R.id.main_group_intro);
				FrameLayout.LayoutParams layoutParams_group = new FrameLayout.LayoutParams(width,width/6);
				groupViewHolder.groupIntro.setLayoutParams(layoutParams_group);
			}
				break;
			default:
				break;
			}
        	// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
        	convertView.setTag(groupViewHolder);
        } else {
        	// A recycled row reuses the holder created for its layout, so only its binding step
        	// runs again.
        	groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Binding runs on every call, so each branch sets visibility and listeners explicitly; a
        // recycled row may still show a previous entry's state.
        FeedResult data=(FeedResult)items.get(position);
        switch (dataType) {
		case 0:
		{
			AppUtils.setAgeStyle(data.getAge(), groupViewHolder.ageText);
			groupViewHolder.signText.setText(data.getSightml());
			groupViewHolder.ageText.setText(data.getAge()+"");
			AppUtils.setAgeStyle(data.getGender(), groupViewHolder.ageText);
			// 距离
			try {
				// "3.2" shows "3.2 km"; "-1" or an empty value shows nothing; text such as "n/a"
				// throws NumberFormatException, is caught, and also shows nothing.
				if (!TextUtils.isEmpty(data.getDistance())
						&& Float.parseFloat(data.getDistance()) >= 0) {
					groupViewHolder.distanceText.setText(data.getDistance() + " km");
				} else {
					groupViewHolder.distanceText.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				groupViewHolder.distanceText.setText("");
			}
			// 更新时间
			AppUtils.setTimeText(context, groupViewHolder.timeText, data.getLastLoginTime());
			groupViewHolder.signText.setText(data.getSightml());
				
			groupViewHolder.nicknameText.setText(data.getNickname());
			// The avatar is loaded into the image view through NextApplication.
			NextApplication.displayImage(groupViewHolder.avatarImage, data.getAvatar());
		}
			break;
		case 1:
		{
			groupViewHolder.socialTitle.setText(context.getString(R.string.main_nearby_dynamic));
			// A new listener is attached on every bind; it replaces the one from any earlier bind.
			groupViewHolder.socialTitle.setOnClickListener(new SocialCircleClickListener(this));
			// Three outcomes: no friends shows the intro image, one friend fills only the first
			// slot, and two or more fill both slots with the first two entries.
			if (data.getFriends() != null && data.getFriends().size() > 0) {
					if (data.getFriends().size() <= 1) {
						groupViewHolder.socialIntro.setBackgroundDrawable(null);
						groupViewHolder.socialIntro.setVisibility(View.GONE);
						groupViewHolder.socialInfoOne.setVisibility(View.VISIBLE);
						groupViewHolder.socialInfoTwo.setVisibility(View.GONE);
						Dynamic dynamic = (Dynamic) data.getFriends().get(0);
						UserInfo userInfo = dynamic.getUser();
						String nickname = userInfo.getNickname();
						SpannableString spannableString;
						// When friendLog is 2, the text comes from the sc_second_friend format
						// with the location. Three characters starting one past the location's
						// length are colored. For a 4-character location, that is indices 5 to 7
						// (end 8 exclusive). The formatted string must be at least location length
						// + 4 long.
						if (dynamic.getFriendLog() == 2) {
							spannableString = new SpannableString(
									context.getString(R.string.sc_second_friend,
											dynamic.getLocation()));
							spannableString.setSpan(new ForegroundColorSpan(context
													.getResources().getColor(
															R.color.main_tab_text_blue)),
									dynamic.getLocation().length() + 1, dynamic
											.getLocation().length() + 4,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							spannableString = new SpannableString(nickname);
						}
						groupViewHolder.socialTextOne.setText(spannableString);
						NextApplication.displayImage(groupViewHolder.socialImageOne,userInfo.getAvatar());
						// The only slot gets a listener bound to this friend's user.
						groupViewHolder.socialInfoOne.setOnClickListener(new ItemOpenClickListener(this, userInfo));
					} else {
						groupViewHolder.socialIntro.setBackgroundDrawable(null);
						groupViewHolder.socialIntro.setVisibility(View.GONE);
						groupViewHolder.socialInfoOne.setVisibility(View.VISIBLE);
						groupViewHolder.socialInfoTwo.setVisibility(View.VISIBLE);
						// Entries after the second are not shown.
						Dynamic dynamic = (Dynamic) data.getFriends().get(0);
						UserInfo userInfo = dynamic.getUser();
						String nickname = userInfo.getNickname();
						SpannableString spannableString;
						if (dynamic.getFriendLog() == 2) {
							spannableString = new SpannableString(
									context.getString(R.string.sc_second_friend,
											dynamic.getLocation()));
							spannableString.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.main_tab_text_blue)),
									dynamic.getLocation().length() + 1, dynamic
											.getLocation().length() + 4,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							spannableString = new SpannableString(nickname);
						}
						groupViewHolder.socialTextOne.setText(spannableString);
						NextApplication.displayImage(groupViewHolder.socialImageOne,userInfo.getAvatar());
						Dynamic dynamic2 = (Dynamic) data.getFriends().get(1);
						UserInfo userInfo2 = dynamic2.getUser();
						String nickname2 = userInfo2.getNickname();
						SpannableString spannableString2;
						if (dynamic2.getFriendLog() == 2) {
							spannableString2 = new SpannableString(
									context.getString(R.string.sc_second_friend,
											dynamic2.getLocation()));
							spannableString2.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.main_tab_text_blue)),
									dynamic2.getLocation().length() + 1, dynamic2
											.getLocation().length() + 4,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							spannableString2 = new SpannableString(nickname2);
						}
						groupViewHolder.socialTextTwo.setText(spannableString2);
						NextApplication.displayImage(groupViewHolder.socialImageTwo,userInfo2.getAvatar());
						// Each slot gets its own listener bound to that slot's user.
						groupViewHolder.socialInfoOne.setOnClickListener(new ItemShowClickListener(this, userInfo));
						groupViewHolder.socialInfoTwo.setOnClickListener(new ItemViewClickListener(this, userInfo2));
					}
				} else {
					AppUtils.setDrawable(context, R.drawable.socialcircle_intro, groupViewHolder.socialIntro);
					groupViewHolder.socialIntro.setVisibility(View.VISIBLE);
					groupViewHolder.socialInfoOne.setVisibility(View.GONE);
					groupViewHolder.socialInfoTwo.setVisibility(View.GONE);
					// Clearing the slot listeners means hidden slots keep no user from an earlier
					// bind.
					groupViewHolder.socialInfoOne.setOnClickListener(null);
					groupViewHolder.socialInfoTwo.setOnClickListener(null);
					// In the empty state, tapping the intro image is the entry point instead of
					// the slots.
					groupViewHolder.socialIntro.setOnClickListener(new SocialCircleClickListener2(this));
			}
		}
			break;
		case 2:
		{
			groupViewHolder.inviteTitle.setText(context.getString(R.string.city_invite));
			groupViewHolder.inviteTitle.setOnClickListener(new NearbyInviteClickListener(this));
			// Non-empty invites replace the intro with one inflated child per user; otherwise the
			// intro image is shown.
			if (data.getUsers() != null && data.getUsers().size() > 0) {
					groupViewHolder.inviteIntro.setBackgroundDrawable(null);
					groupViewHolder.inviteIntro.setVisibility(View.GONE);
					groupViewHolder.inviteList.setVisibility(View.VISIBLE);
					// A recycled row still holds the children added by its previous bind, so they
					// are cleared before adding new ones.
					groupViewHolder.inviteList.removeAllViews();
					for (final UserInfo2 userInfo2 : (List<UserInfo2>) data.getUsers()) {
						View view = View.inflate(context,
								R.layout.main_invite_header_item, null);
						TextView item_subject = (TextView) view
								.findViewById(R.id.invite_item_subject);
						TextView item_desc = (TextView) view
								.findViewById(R.id.invite_item_address);
						ImageView item_image = (ImageView) view
								.findViewById(R.id.invite_item_image);
						NextApplication.displayImage(item_image, userInfo2.getAvatar());
						// Each user must carry a non-null activity, since its message and address
						// are read without a null check.
						if (TextUtils.isEmpty((userInfo2.getActivity().getMessage()))) {
							item_subject.setText("");
						} else {
							item_subject.setText(userInfo2.getActivity().getMessage());
						}
						if (TextUtils.isEmpty((userInfo2.getActivity().getAddress()))) {
							item_desc.setText("");
						} else {
							item_desc.setText(userInfo2.getActivity().getAddress());
						}
						groupViewHolder.inviteList.addView(view);
						// Each child's listener captures its own user, so a tap opens that user's
						// event.
						view.setOnClickListener(new EventDetailClickListener(this,userInfo2));
					}
			} else {
				AppUtils.setDrawable(context, R.drawable.invite_intro, groupViewHolder.inviteIntro);
				groupViewHolder.inviteIntro.setVisibility(View.VISIBLE);
				groupViewHolder.inviteList.setVisibility(View.GONE);
				groupViewHolder.inviteIntro.setOnClickListener(new NearbyInviteSecondClickListener(this));
			}
		}
			break;
		case 3:
		{
			groupViewHolder.passTitle.setText(context.getString(R.string.pass_people));
			groupViewHolder.passTitle.setOnClickListener(new OfflineSocialClickListener(this));
			// Passed people are shown as a grid built fresh on each bind; with no items, the intro
			// image is shown instead.
			if (data.getItems() != null && data.getItems().size() > 0) {
				groupViewHolder.passIntro.setBackgroundDrawable(null);
				groupViewHolder.passIntro.setVisibility(View.GONE);
				groupViewHolder.passGrid.setVisibility(View.VISIBLE);
				// One PicInfo per item, in list order, keeps each grid position equal to the
				// item's index in data.getItems(). PassItemClickListener relies on that match.
				ArrayList<PicInfo> pics = new ArrayList<PicInfo>();
				for (P2pUserInfo item : (List<P2pUserInfo>) data.getItems()) {
					PicInfo pic = new PicInfo();
					pic.setThumb("file://" + item.getAvatar());
					pics.add(pic);
				}
				groupViewHolder.passGrid.setAdapter(new ImageGridAdapter(context, pics, true));
				groupViewHolder.passGrid.setOnItemClickListener(new PassItemClickListener(this,data));
			} else {
				AppUtils.setDrawable(context, R.drawable.pass_intro, groupViewHolder.passIntro);
				groupViewHolder.passIntro.setVisibility(View.VISIBLE);
				groupViewHolder.passGrid.setVisibility(View.GONE);
				// The intro image opens the same handler as the section title.
				groupViewHolder.passIntro.setOnClickListener(new OfflineSocialClickListener(this));
		  }
		}
			break;
		case 4:
		{
			groupViewHolder.shopTitle.setText(context.getString(R.string.shop_activity));
			groupViewHolder.shopTitle.setOnClickListener(new ShopActivityHeaderClickListener(this));
			// Shop events follow the invite pattern: clear, then inflate one child per ShopBrief.
			// An empty list shows the intro image.
			if (data.getShops() != null && data.getShops().size() > 0) {
					groupViewHolder.shopIntro.setBackgroundDrawable(null);
					groupViewHolder.shopIntro.setVisibility(View.GONE);
					groupViewHolder.shopList.setVisibility(View.VISIBLE);
					// Children from an earlier bind are cleared so a recycled row does not repeat
					// events.
					groupViewHolder.shopList.removeAllViews();
					for (final ShopBrief shopBrief : (List<ShopBrief>) data.getShops()) {
						View view = View.inflate(context,R.layout.main_shop_event_header_item, null);
						TextView item_subject = (TextView) view.findViewById(R.id.shop_event_item_subject_content);
						TextView item_name = (TextView) view.findViewById(R.id.shop_event_item_name_content);
						TextView item_address = (TextView) view.findViewById(R.id.shop_event_item_adress_content);
						ImageView item_image = (ImageView) view.findViewById(R.id.shop_event_item_image);
						NextApplication.displayImage(item_image,shopBrief.getThumb());
						if (TextUtils.isEmpty(shopBrief.getTitle())) {
							item_subject.setText("");
						} else {
							item_subject.setText(shopBrief.getTitle());
						}
						if (TextUtils.isEmpty(shopBrief.getShopName())) {
							item_name.setText("");
						} else {
							item_name.setText(shopBrief.getShopName());
						}
						if (TextUtils.isEmpty(shopBrief.getAddress())) {
							item_address.setText("");
						} else {
							item_address.setText(shopBrief.getAddress());
						}
						groupViewHolder.shopList.addView(view);
						// Each child's listener keeps its own ShopBrief, whose id the detail
						// screen is opened with.
						view.setOnClickListener(new ShopEventItemClickListener(this,shopBrief));
					}
			} else {
				AppUtils.setDrawable(context, R.drawable.shopacticity_intro, groupViewHolder.shopIntro);
				groupViewHolder.shopIntro.setVisibility(View.VISIBLE);
				groupViewHolder.shopList.setVisibility(View.GONE);
				groupViewHolder.shopIntro.setOnClickListener(new ShopActivityIntroClickListener(this));
			}
		}
			break;
		case 5:
		{
			groupViewHolder.groupTitle.setText(context.getString(R.string.group_recommended));
			groupViewHolder.groupTitle.setOnClickListener(new GroupSearchHeaderClickListener(this));
			// Groups follow the same clear-and-inflate pattern, with an intro image when the list
			// is empty.
			if (data.getGroups() != null && data.getGroups().size() > 0) {
					groupViewHolder.groupIntro.setBackgroundDrawable(null);
					groupViewHolder.groupIntro.setVisibility(View.GONE);
					groupViewHolder.groupList.setVisibility(View.VISIBLE);
					groupViewHolder.groupList.removeAllViews();
					for (final GroupVo groupVo : (List<GroupVo>) data.getGroups()) {
						View view = View.inflate(context,
								R.layout.main_group_header_item, null);
						TextView name = (TextView) view
								.findViewById(R.id.group_item_name);
						TextView num = (TextView) view
								.findViewById(R.id.group_item_num);
						TextView distance = (TextView) view
								.findViewById(R.id.group_item_distance);
						ImageView item_image = (ImageView) view
								.findViewById(R.id.group_item_image);
						ImageView item_level = (ImageView) view
								.findViewById(R.id.group_item_level);
						TextView add = (TextView) view
								.findViewById(R.id.group_item_add);
						NextApplication.displayImage(item_image,groupVo.getThumb());

						if (TextUtils.isEmpty(groupVo.getGroupName())) {
							name.setText("");
						} else {
							name.setText(groupVo.getGroupName());
						}
						// Both values are shown as given; for example, distance 1.5 with 12
						// members of 50 shows "1.5 km" and "12/50".
						distance.setText(groupVo.getDistance() + " km");
						num.setText(groupVo.getMembers() + "/"
								+ groupVo.getMaxNum());
						groupViewHolder.groupList.addView(view);
						// The level image is set through AppUtils from the group's level value.
						AppUtils.setGroupLevel(item_level, groupVo.getLevel());
						view.setOnClickListener(new GroupDetailClickListener(this,groupVo));
						// Two listeners share the same groupVo: one on the whole child, one on its
						// add text.
						add.setOnClickListener(new GroupSelectClickListener(this,groupVo));
					}
				} else {
					AppUtils.setDrawable(context, R.drawable.group_intro, groupViewHolder.groupIntro);
					groupViewHolder.groupIntro.setVisibility(View.VISIBLE);
					groupViewHolder.groupList.setVisibility(View.GONE);
					groupViewHolder.groupIntro.setOnClickListener(new GroupSearchIntroClickListener(this));
				}
		}
			break;
		default:
			break;
		}
		// The row returned is the recycled one when available, rebound to the entry at this
		// position.
		return convertView;
	}

}
