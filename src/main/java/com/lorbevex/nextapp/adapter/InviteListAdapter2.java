/*
 * Lists invites, each row pairing a person (or, for a group activity, the group) with the invite's
 * message, end time, guest type and venue. getView reuses rows through InviteViewHolder2 and
 * leaves all filling to bindView, which draws on the icon, guest-type and time helpers.
 * setRoamLocation stores the state read by InviteItemClickListener2.
 */
package com.lorbevex.nextapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.FaceIcons;
import com.lorbevex.nextapp.model.ActivityVo;
import com.lorbevex.nextapp.model.ShopDetail;
import com.lorbevex.nextapp.model.UserInfo2;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class InviteListAdapter2 extends BaseAdapter{
	
	Context mContext = null;
	private List mInvites = null;
	/**
	 * Read by InviteItemClickListener2 only at tap time, so setRoamLocation changes take effect
	 * without a refresh.
	 */
	boolean roaming = false;
	double latitude;
	double longitude;
	
	public InviteListAdapter2(Context context, List items)
	{
		this.mContext = context;
		this.mInvites = items;
	}
	
	/**
	 * Maps a numeric category to a gray icon at index value minus one, clamped to 0..3. E.g. "1"
	 * gives 0, "7" gives 3 and "0" gives 0; null or non-numeric text throws inside the try and
	 * falls back to 0.
	 */
	private int getShopIconRes(String category)
	{		
		int index = 0;
		try
		{
			index = Integer.valueOf(category)-1;
			index = index < 0 ? 0 : index;
			index = index > 3 ? 3 : index; //TODO 是不是应该定义Category常量
		}
		catch (Exception e)
		{
			e.printStackTrace();
			index = 0;
		}
		return FaceIcons.grayIcons[index];
	}
	
	/**
	 * Guest types 0, 1 and 2 pick the matching entry of nearby_invite_guest; any other value, such
	 * as -1 or 3, gives the no_choice_guest string.
	 */
	private String getGuestTypeText(int guestType)
	{
		String textDesc = "";
		Resources r = mContext.getResources();
		String[] guestTypeArray = r.getStringArray(R.array.nearby_invite_guest);
		switch (guestType)
		{
			case 0:
				textDesc = guestTypeArray[0];
				break;
			case 1:
				textDesc = guestTypeArray[1];
				break;
			case 2:
				textDesc = guestTypeArray[2];
				break;
			default:
				textDesc = mContext.getResources().getString(R.string.no_choice_guest);
				break;
		}
		return textDesc;
	}
	
	private void bindView(InviteViewHolder2 vh, int position) 
	{
		UserInfo2 user = null;
		ActivityVo activity = null;
		// With no logged-in user the row is left unbound, so a recycled view keeps what it showed
		// before.
		if(NextApplication.currentUser == null) {
			return ;
		}
		user = (UserInfo2) mInvites.get(position);
		if (user != null) {
			activity = user.getActivity();
			// A type 2 activity with a group shows the group's name, member count and thumb with
			// the group icon. Otherwise the row shows the user's nickname, avatar and occupation,
			// hiding the work strip when the occupation is empty.
			if (activity!=null && activity.getType()==2 && user.getGroupVo()!=null) {
				vh.workBackground.setVisibility(View.VISIBLE);
				vh.nameText.setText(user.getGroupVo().getGroupName());
				vh.workText.setText(user.getGroupVo().getMembers()+"");
				NextApplication.displayImage(vh.avatar, user.getGroupVo().getThumb());
				vh.workIcon.setImageResource(R.drawable.group_icon);
			}else {
				if(!TextUtils.isEmpty(user.getOccupation()))
				{
					vh.workBackground.setVisibility(View.VISIBLE);
					vh.workText.setText(user.getOccupation());
				}
				else
				{
					vh.workBackground.setVisibility(View.GONE);
					vh.workText.setText("");
				}
				vh.nameText.setText(user.getNickname());
				NextApplication.displayImage(vh.avatar, user.getAvatar());
				vh.workIcon.setImageResource(R.drawable.work);
			}
			// Replaced on every bind so a recycled avatar opens the user now shown.
			vh.avatar.setOnClickListener(new InviteItemClickListener2(this, user));
			activity = user.getActivity();
			if (activity!=null) {
				// Status "0" shows the expired icon; any other status, including null, hides it.
				if(TextUtils.equals("0", activity.getStatus())){
					vh.expiredIcon.setVisibility(View.VISIBLE);
				}else {
					vh.expiredIcon.setVisibility(View.GONE);
				}
				vh.inviteMsgText.setText(mContext.getString(R.string.invite_subject,activity.getMessage()));
				vh.timeText.setText(formatInviteTime(activity.getEndTime()));
				vh.guestTypeText.setText(getGuestTypeText(activity.getGuest()));	
				ShopDetail shop = activity.getShop();
				if (activity!=null) {
					// Scene "0" needs a shop and shows its category icon, name and address. Scene
					// "1" shows the custom icon with the activity's own scene name and place. Any
					// other case, including scene "0" without a shop, hides icon and name and
					// shows the no-choice address text.
					if(TextUtils.equals("0", activity.getSceneType()) && shop!=null){
						vh.shopIcon.setVisibility(View.VISIBLE);
						vh.shopNameText.setVisibility(View.VISIBLE);
						vh.shopIcon.setImageResource(getShopIconRes(shop.getCategory()));
						vh.shopNameText.setText(shop.getName());
						vh.addressText.setText(shop.getAddress());
					}else if (TextUtils.equals("1", activity.getSceneType())) {
						vh.shopIcon.setVisibility(View.VISIBLE);
						vh.shopNameText.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(activity.getPlace())) {
							vh.addressText.setText(activity.getPlace());
						}else {
							vh.addressText.setText("");
						}
						vh.shopIcon.setImageResource(R.drawable.custom_icon);
						if (!TextUtils.isEmpty(activity.getSceneName())) {
							vh.shopNameText.setText(activity.getSceneName());
						}else {
							vh.shopNameText.setText("");
						}
					}else {
						vh.shopIcon.setVisibility(View.GONE);
						vh.shopNameText.setVisibility(View.GONE);
						vh.addressText.setText(mContext.getResources().getString(R.string.no_choice_time_ddress));
					}
				}
			}else {
				// Without an activity every invite field is cleared, so a recycled row shows
				// nothing stale.
				vh.expiredIcon.setVisibility(View.GONE);
				vh.inviteMsgText.setText("");
				vh.timeText.setText("");
				vh.guestTypeText.setText("");
				vh.shopIcon.setVisibility(View.GONE);
				vh.shopNameText.setVisibility(View.GONE);
				vh.addressText.setText("");
			}
			
		}
	}
	
	/**
	 * The input is taken as seconds, scaled to milliseconds and shown as "MM-dd HH:mm" in the
	 * default time zone. Zero or negative values, and null or non-numeric text, give the
	 * no_choice_time_ddress string instead.
	 */
	private String formatInviteTime(String time)
	{
		String inviteTime = "";
		try
		{
			long t = Long.parseLong(time) * 1000;
			if(t > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm"); 
				inviteTime = sdf.format(t);
			}else {
				inviteTime = mContext.getResources().getString(R.string.no_choice_time_ddress);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			inviteTime = mContext.getResources().getString(R.string.no_choice_time_ddress);
		}
		return inviteTime;
	}
	
	/**
	 * Swaps in the new list reference and redraws; setRoamLocation, by contrast, does not call
	 * notifyDataSetChanged.
	 */
	public void setItems(List items)
	{
		this.mInvites = items;
		this.notifyDataSetChanged();
	}
	
	public void setRoamLocation(boolean roaming,double latitude,double longitude){
		this.roaming = roaming;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int getCount()
	{
		return mInvites != null ? mInvites.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mInvites != null ? mInvites.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		InviteViewHolder2 vh = null;
		if(convertView == null)
		{
			vh = new InviteViewHolder2();
			convertView = View.inflate(mContext, R.layout.item_userinfo_invite, null);
			vh.expiredIcon = (ImageView) convertView.findViewById(R.id.uf_invite_expired);
			vh.nameText = (TextView) convertView.findViewById(R.id.uf_invite_name);
			vh.workIcon = (ImageView) convertView.findViewById(R.id.uf_invite_work_icon);
			vh.workText = (TextView) convertView.findViewById(R.id.uf_invite_work);
			vh.workBackground = (LinearLayout) convertView.findViewById(R.id.uf_invite_work_bg);
			vh.avatar = (ImageView)convertView.findViewById(R.id.inviteAvatar);
			vh.inviteMsgText = (TextView)convertView.findViewById(R.id.uf_invite_msg);
			vh.shopIcon = (ImageView)convertView.findViewById(R.id.shopIcon);
			vh.shopNameText = (TextView)convertView.findViewById(R.id.shopName);
			vh.timeText = (TextView)convertView.findViewById(R.id.uf_invite_time);
			vh.guestTypeText = (TextView)convertView.findViewById(R.id.guestType);
			vh.addressText = (TextView)convertView.findViewById(R.id.addressText);
			vh.expiredText = (TextView)convertView.findViewById(R.id.alreadyExpires);
			convertView.setTag(vh);
		}
		else
		{
			vh = (InviteViewHolder2) convertView.getTag();
		}
		
		bindView(vh, position);
		
		return convertView;
	}
}
