/*
 * Binds a list of UserInfo2 invite entries to rows showing avatar, nickname, age, distance,
 * signature, last-login time and accept/refuse buttons. Two flags shape each row: hideActions
 * hides the buttons, while showActions, set together with the listener, toggles their container.
 * Button clicks go through AcceptClickListener or DisagreeClickListener, which read inviteListener
 * here and report the row's uid. Rows are recycled through an InviteViewHolder tag, so each branch
 * in getView must reset whatever another branch may have left on the view.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.List;

public class InviteListAdapter extends BaseAdapter{

	private Context context;
	private List items;//UserInfo2
	/**
	 * Fixed at construction; when true, both buttons are hidden on every row whatever the
	 * verification state.
	 */
	private boolean hideActions;
	private RelativeLayout emptyView = null;
	private boolean showActions = false;
	/**
	 * Package-visible so the click listener classes can read it at click time; while null, clicks
	 * are ignored.
	 */
	OnInviteResponseListener inviteListener = null;
	
	public InviteListAdapter(Context context,List items,boolean hideActions){
		this.context = context;
		this.items = items;
		this.hideActions = hideActions;
	}
	
	/**
	 * Swaps the whole list and redraws; passing null shows an empty list because getCount treats
	 * null as zero.
	 */
	public void setData(List items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not redraw, so the new container visibility appears only as rows are next bound.
	 */
	public void setInviteListener(boolean show,OnInviteResponseListener listener){
    	this.showActions = show;
    	inviteListener = listener;
    }

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteViewHolder holder = null;
		if(convertView == null){
			holder = new InviteViewHolder();
			convertView = View.inflate(context,R.layout.invite_list_item, null);
			holder.avatar = (ImageView)convertView.findViewById(R.id.invite_avatar);
			holder.nameView = (TextView)convertView.findViewById(R.id.invite_nickname);
			holder.ageView = (TextView)convertView.findViewById(R.id.invite_age);
			holder.distanceView = (TextView)convertView.findViewById(R.id.invite_distance);
			holder.sightView = (TextView)convertView.findViewById(R.id.invite_sightml);
			holder.timeView = (TextView)convertView.findViewById(R.id.invite_time);
			holder.actionContainer = (LinearLayout)convertView.findViewById(R.id.acceptAddIn);
			holder.acceptButton = (TextView)convertView.findViewById(R.id.acceptTv);
			holder.disagreeButton = (TextView)convertView.findViewById(R.id.disagreeTv);
			convertView.setTag(holder);
		}else{
			holder = (InviteViewHolder)convertView.getTag();
		}
		UserInfo2 info = (UserInfo2)items.get(position);
		String uid = info.getUid();
		holder.nameView.setText(info.getNickname());
		try {
			// Distance is shown only when it parses as a non-negative number: "3.2" becomes "3.2
			// km", while "-1", an empty value or text that fails to parse leaves the view blank.
			if (!TextUtils.isEmpty(info.getDistance()) && Float.parseFloat(info.getDistance()) >= 0) {
				holder.distanceView.setText(info.getDistance() + " km");
			} else {
				holder.distanceView.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.distanceView.setText("");
		}
		holder.sightView.setText(NextApplication.dataManager.replaceSmileys(info.getSightml()));
		holder.ageView.setText(info.getAge() + "");
		AppUtils.setAgeStyle(info.getGender(), holder.ageView);
		// Tags the avatar with the row's uid so a handler on the avatar can tell which user it
		// belongs to.
		holder.avatar.setTag(uid);
		//验证结果显示
		if (!hideActions) {
			//已通过
			if ("1".equals(info.getVerified())) {
				// Verified "1" turns the accept button into a plain grey status label and hides
				// the refuse button; "2" below does the mirror image.
				holder.acceptButton.setBackgroundDrawable(null);
				holder.acceptButton.setTextColor(context.getResources().getColor(R.color.gray_subtitlle));
				holder.acceptButton.setText("已通过");
				holder.acceptButton.setVisibility(View.VISIBLE);
				holder.disagreeButton.setVisibility(View.GONE);
			}else if ("2".equals(info.getVerified())) {//已拒绝
				holder.disagreeButton.setBackgroundDrawable(null);
				holder.disagreeButton.setTextColor(context.getResources().getColor(R.color.gray_subtitlle));
				holder.disagreeButton.setText("已拒绝");
				holder.disagreeButton.setVisibility(View.VISIBLE);
				holder.acceptButton.setVisibility(View.GONE);
			}else {
				// Restores both buttons fully, because a recycled view may still carry the cleared
				// background, grey text or hidden button from the branches above.
				holder.acceptButton.setTextColor(context.getResources().getColor(R.color.white));
				holder.disagreeButton.setTextColor(context.getResources().getColor(R.color.black_title));
				holder.acceptButton.setBackgroundResource(R.drawable.btn_red);
				holder.disagreeButton.setBackgroundResource(R.drawable.btn_gray);
				holder.acceptButton.setVisibility(View.VISIBLE);
				holder.disagreeButton.setVisibility(View.VISIBLE);
				holder.acceptButton.setText("通过");
				holder.disagreeButton.setText("拒绝");
			}
		}else {
			holder.acceptButton.setVisibility(View.GONE);
			holder.disagreeButton.setVisibility(View.GONE);
		}
		
		AppUtils.setTimeText(context, holder.timeView, info.getLastLoginTime());
		NextApplication.displayImage(holder.avatar, info.getAvatar());
		
		if(showActions){
			holder.actionContainer.setVisibility(View.VISIBLE);
		}else{
			holder.actionContainer.setVisibility(View.GONE);
		}
		// Listeners are attached only when verified is exactly "0". Any other value, null
		// included, clears them, so a recycled view never keeps handlers bound to an earlier row's
		// uid.
		if("0".equals(info.getVerified())){
			holder.acceptButton.setOnClickListener(new AcceptClickListener(this,uid));
			holder.disagreeButton.setOnClickListener(new DisagreeClickListener(this,uid));
		}else{
			holder.acceptButton.setOnClickListener(null);
			holder.disagreeButton.setOnClickListener(null);
		}
		return convertView;
	}

}
