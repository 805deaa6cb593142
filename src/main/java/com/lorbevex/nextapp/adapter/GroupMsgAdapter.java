/*
 * Renders group notices (invitations, applications, join and review results) in a list, one
 * recycled row per ChatMessage. getView reuses a cached holder and fills the avatar, time, name
 * and text. bindStatus then rewrites the title and status by message type, adding colored and
 * clickable spans. Taps on name spans, on the row and long presses go back to the
 * OnInviteActionListener or open the sender's profile. The agree and refuse buttons go through
 * sendAgreeRequest, which picks the server action from the message and sends it with NetRequest.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.TouchConsumeLinkMovementMethod;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理有关群聊消息
 *
 */
public class GroupMsgAdapter extends BaseAdapter{
	/**
	 * Package-visible so the span and click listener classes can reach it; it inflates rows and
	 * reads colors, and the profile spans cast it to Activity.
	 */
	Context context;
	/**
	 * Receives row positions: onAccept from a row tap or a group-name span, onRefuse from a long
	 * press.
	 */
	OnInviteActionListener listener;
	/**
	 * Raw list whose elements are cast to ChatMessage in getView; it may be null, which getCount
	 * reports as an empty list.
	 */
	private List messages;

	public GroupMsgAdapter(Context context, List messages, OnInviteActionListener
			listener) {
		this.context = context;
		this.messages = messages;
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list reference and redraws all rows at once.
	 */
	public void setMessages(List messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No null check; it relies on the list existing, which holds whenever getCount has
		// reported rows.
		return messages.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Every field is rebound on each call because a recycled convertView still shows the previous
	 * row's values, visibilities and listeners.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventInviteViewHolder2 holder;
		ChatMessage e = (ChatMessage) messages.get(position);
		// A fresh row is inflated once and its views are looked up and cached in the tag, so later
		// reuse skips findViewById.
		if (convertView == null) {
			holder = new EventInviteViewHolder2();
			convertView = View.inflate(context,R.layout.item_msg_group, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.item_avatar);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.item_times);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.item_nickname);
			holder.agreeLayout = (LinearLayout) convertView
					.findViewById(R.id.mg_linear_agree);
			holder.agreeView = (TextView) convertView.findViewById(R.id.mg_agree);
			holder.unagreeView = (TextView) convertView.findViewById(R.id.mg_unagree);
			holder.reasonView = (TextView) convertView.findViewById(R.id.item_reason);
			convertView.setTag(holder);
		} else {
			holder = (EventInviteViewHolder2) convertView
					.getTag();
		}
		NextApplication.displayImage(holder.avatar,
				e.getAvatarUrl());
		AppUtils.setTimeText(context, holder.timeView, e.getTime());

		holder.nicknameView.setText(e.getUserName());
		// Both texts are provisional; bindStatus overwrites the name view for the handled types
		// and replaces or hides the content view.
		holder.contentView.setText(e.getInviteMsg());

		bindStatus(position, e, holder.nicknameView, holder.contentView, holder.agreeLayout, holder.reasonView);
		// Both buttons get the same kind of listener, which tells agree from refuse by the clicked
		// view's id.
		bindActionClick(holder.agreeView,e);
		bindActionClick(holder.unagreeView,e);
		// New listeners are made on every bind so they hold this row's current position, not the
		// one the recycled view had before.
		convertView.setOnClickListener(new PositionClickListener2(this, position));
		convertView.setOnLongClickListener(new PositionLongClickListener2(this,position));
		return convertView;
	}
	/**
	 * Picks the title text, status text and button row by message type. Types 101 and 104 wait for
	 * an answer and show the agree and refuse buttons until answered. The other handled types are
	 * plain notices with the status view made INVISIBLE. Any unlisted type falls to default and
	 * leaves the name, content and button visibility as getView and the recycled row left them.
	 */
	private void bindStatus(int position, ChatMessage e,TextView titleView,TextView statusView, final LinearLayout agreeLayout, TextView reasonView) {
		// Reset first because recycled rows may still show a reason or a link movement method;
		// only type 104 shows the reason again, and only 101 and 104 restore the movement method.
		reasonView.setVisibility(View.GONE);
		titleView.setMovementMethod(null);
		switch (e.getType()) {
			case 101:
				// 0: not answered yet, 1: agreed, 2: refused
				int agreeId;
				// TextUtils.isEmpty covers both null and "", so a missing state means pending;
				// only "1" counts as agreed and any other non-empty value counts as refused.
				if(TextUtils.isEmpty(e.getAgreeState()))
					agreeId = 0;
				else if("1".equals(e.getAgreeState()))
					agreeId = 1;
				else
					agreeId = 2;
				ForegroundColorSpan theBlueSpanName = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				ForegroundColorSpan theBlueSpanGroup = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString style = null;
				// Layout is sender name, a 5-character phrase, group name, then "群组", so the group
				// span starts at sender length + 5. With sender "Amy" and group "Run" the sender
				// span is 0..3 and the group span 8..11. getSenderName and getUserName must be
				// non-null because their lengths are taken.
				style = new SpannableString(e.getSenderName() + "邀请你加入" + e.getUserName() + "群组");
				style.setSpan(theBlueSpanName, 0, e.getSenderName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(theBlueSpanGroup, e.getSenderName().length() + 5,
						e.getSenderName().length() + 5 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The sender-name span opens the inviter's profile; the group-name span reports
				// this position through onAccept.
				NicknameClickListener nicknameClickListener = new NicknameClickListener(this,e);
				GroupNameClickListener groupNameClickListener = new GroupNameClickListener(this, position);
				style.setSpan(nicknameClickListener, 0, 0 + e.getSenderName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(groupNameClickListener, e.getSenderName().length() + 5,
						e.getSenderName().length() + 5 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(style);
				// Clickable spans only receive taps once a link-style movement method is installed
				// on the view.
				titleView.setMovementMethod(TouchConsumeLinkMovementMethod.getInstance());
				// Pending shows the agree and refuse buttons and hides the status; an answered
				// invite hides the buttons and shows "已同意" (agreed) or "已拒绝" (refused).
				if (agreeId == 0) {
					agreeLayout.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE);
				} else if (agreeId == 1) {
					agreeLayout.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					statusView.setText("已同意");
				} else if (agreeId == 2) {
					agreeLayout.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					statusView.setText("已拒绝");
				}
				break;
			// The middle phrase here is 4 characters, so the group span starts at sender length +
			// 4. With sender "Amy" and group "Run" it covers 7..10. No clickable spans are added
			// and the movement method stays cleared.
			case 102:
				ForegroundColorSpan theBlueSpanForSenderName = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				ForegroundColorSpan theBlueSpanForGroupName = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString style103 = new SpannableString(e.getSenderName()
						+ "同意加入" + e.getUserName() + "群组");
				style103.setSpan(theBlueSpanForSenderName, 0,
						e.getSenderName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style103.setSpan(theBlueSpanForGroupName,
						e.getSenderName().length() + 4,
						e.getSenderName().length() + 4
								+ e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(style103);
				agreeLayout.setVisibility(View.GONE);
				// INVISIBLE keeps the status view's space in the layout, unlike GONE in the
				// answered cases.
				statusView.setVisibility(View.INVISIBLE);
				break;
			// Same layout as type 102 with the refusal phrase, also 4 characters long.
			case 103:
				ForegroundColorSpan theBlueSpanForSenderName2 = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				ForegroundColorSpan theBlueSpanForGroupName2 = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString style104 = new SpannableString(e.getSenderName()
						+ "拒绝加入" + e.getUserName() + "群组");
				style104.setSpan(theBlueSpanForSenderName2, 0,
						e.getSenderName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style104.setSpan(theBlueSpanForGroupName2,
						e.getSenderName().length() + 4,
						e.getSenderName().length() + 4
								+ e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(style104);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;
			// A user applying to join a group. The colored spans match type 102 (offset 4). The
			// applicant's name opens their profile, the group name reports the position through
			// onAccept, and buttons and status follow the same pending, agreed and refused rule as
			// type 101.
			case 104:
				// 0: not answered yet, 1: agreed, 2: refused
				int agreeIdTwo = -1;
				if(TextUtils.isEmpty(e.getAgreeState()))
					agreeIdTwo = 0;
				else if("1".equals(e.getAgreeState()))
					agreeIdTwo = 1;
				else
					agreeIdTwo = 2;
				ForegroundColorSpan theBlueSpanForSender = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				ForegroundColorSpan theBlueSpanForGroup = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString style104two = new SpannableString(e.getSenderName()
						+ "申请加入" + e.getUserName() + "群组");
				style104two.setSpan(theBlueSpanForSender, 0,
						e.getSenderName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style104two.setSpan(theBlueSpanForGroup,
						e.getSenderName().length() + 4,
						e.getSenderName().length() + 4
								+ e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ApplicantClickListener applicantClickListener104 = new ApplicantClickListener(this,e);
				style104two.setSpan(applicantClickListener104,
						0, 0 + e.getSenderName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ApplyClickListener applyClickListener104 = new ApplyClickListener(this,
						position);
				style104two.setSpan(applicantClickListener104, 0, 0
								+ e.getSenderName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style104two.setSpan(applyClickListener104,
						e.getSenderName().length() + 4,
						e.getSenderName().length() + 4
								+ e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(style104two);
				titleView.setMovementMethod(TouchConsumeLinkMovementMethod
						.getInstance());
				if (agreeIdTwo == 0) {
					agreeLayout.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE);
				} else if (agreeIdTwo == 1) {
					agreeLayout.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					statusView.setText("已同意");
				} else if (agreeIdTwo == 2) {
					agreeLayout.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					statusView.setText("已拒绝");
				}
				// The reason row appears only when the application text is non-empty, prefixed
				// with "申请理由：".
				if (!TextUtils.isEmpty(e.getInviteMsg())) {
					reasonView.setVisibility(View.VISIBLE);
					reasonView.setText("申请理由：" + e.getInviteMsg());
				}
				break;
			// A fixed 4-character prefix comes before the group name, so its span is 4..4+length;
			// for group "Run" that is 4..7.
			case 105:
				ForegroundColorSpan theChatMsgSpan = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString styleSys = new SpannableString(
						"你已加入" + e.getUserName() + "群组，开始群聊吧！");
				styleSys.setSpan(theChatMsgSpan, 4,
						4 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(styleSys);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;
			// The group name opens the text, so its span runs from 0 to its length.
			case 106:
				ForegroundColorSpan theChatMsgSpanTwo = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString styleSysTwo = new SpannableString(
						e.getUserName()
								+ "群管未通过你的申请，添加理由重新申请！");
				styleSysTwo.setSpan(theChatMsgSpanTwo, 0,
						0 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(styleSysTwo);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;
			// Same 4-character prefix offset as type 105.
			case 113:
				ForegroundColorSpan theChatMsgSpanFour = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString styleSysFour = new SpannableString(
						"你提交的" + e.getUserName() + "群组已通过审核，在群资料中可以邀请新成员加入。");
				styleSysFour.setSpan(theChatMsgSpanFour, 4,
						4 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(styleSysFour);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;
			// Same 4-character prefix offset as type 105.
			case 114:
				ForegroundColorSpan theChatMsgSpanThree = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString styleSysThree = new SpannableString(
						"你提交的" + e.getUserName() + "群组审核未通过，请认真填写资料再重新提交。");
				styleSysThree.setSpan(theChatMsgSpanThree, 4,
						4+ e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(styleSysThree);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;
			// Only the leading group name is colored; getModifyCount is appended as text after it.
			case 115:
				ForegroundColorSpan theChatMsgSpanFive = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString styleSysFive = new SpannableString(
						e.getUserName() + "群资料正在审核中，我们会尽快处理，每月最多可修改" + e.getModifyCount()+"次");
				styleSysFive.setSpan(theChatMsgSpanFive, 0,
						0 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(styleSysFive);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;

			// Same form as type 115: colored group name first, modify count in the plain text.
			case 116:
				ForegroundColorSpan theChatMsgSpanFive2 = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString styleSysFive2 = new SpannableString(
						e.getUserName() + "群资料审核通过，本月还有" + e.getModifyCount()+"次修改机会");
				styleSysFive2.setSpan(theChatMsgSpanFive2, 0,
						0 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(styleSysFive2);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;

			case 117:
				ForegroundColorSpan theChatMsgSpanFour2 = new ForegroundColorSpan(
						context.getResources().getColor(R.color.main_tab_text_blue));
				SpannableString styleSysFour2 = new SpannableString(
						e.getUserName() +  "群资料不符合约你群组规范，请重新填写");
				styleSysFour2.setSpan(theChatMsgSpanFour2, 0,
						0 + e.getUserName().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(styleSysFour2);
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;

			// Fixed text with no spans.
			case 118:
				titleView.setText("亲，本月修改群资料的机会已用完，下月才可生效哦~");
				agreeLayout.setVisibility(View.GONE);
				statusView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	private void bindActionClick(View v, ChatMessage msg) {
		v.setOnClickListener(new ActionClickListener(this, msg));
	}

	/**
	 * Builds and sends the answer to an invitation or application. For type 101 with modifyCount
	 * 1, it sends agree_invite with inviteuid and agree_id "1" or "0". For type 101 with any other
	 * modifyCount, agreeing sends group_apply with only uid and gid, and refusing sends
	 * agree_invite with agree_id "0". Every other type sends agree_apply naming the applicant in
	 * apply_uid. NextApplication.currentUser must be non-null. The response goes to
	 * SuperGroupInviteCallback with the message and the choice.
	 */
	private void sendAgreeRequest(final ChatMessage m, final boolean isAgree){
		Map params = new HashMap();
		params.put("uid", NextApplication.currentUser.getUid());
		// The message's uid is sent as the group id "gid".
		params.put("gid", m.getUid());
		JSONObject object = null;
		// Example: type 101, modifyCount 2, refuse: group/agree_invite with uid, gid, inviteuid =
		// sender uid and agree_id "0".
		if (m.getType() == 101) {
			if (m.getModifyCount() == 1) {
				params.put("inviteuid",
						m.getSenderUid() + "");
				params.put("agree_id", isAgree ? "1" : "0");
				object = NetRequest.getInstance().buildParams("group", "agree_invite",
						NextApplication.currentUser.getToken(),
						params);
			}else{
				if(isAgree){
					object = NetRequest.getInstance().buildParams("group", "group_apply",
							NextApplication.currentUser.getToken(),
							params);
				} else{
					params.put("inviteuid",
							m.getSenderUid() + "");
					params.put("agree_id", "0");
					object = NetRequest.getInstance().buildParams("group", "agree_invite",
							NextApplication.currentUser.getToken(),
							params);
				}
			}
		} else {
			params.put("apply_uid", m.getSenderUid()+ "");
			params.put("agree_id", isAgree ? "1" : "0");
			object = NetRequest.getInstance().buildParams("group","agree_apply",
							NextApplication.currentUser.getToken(),
							params);
		}
		NetRequest.getInstance().request(
				object,new SuperGroupInviteCallback(this, isAgree, m));
	}

	/**
	 * One instance per button. onClick branches on the clicked view's id, so a view with any other
	 * id does nothing.
	 */
	private static class ActionClickListener implements View.OnClickListener {

		final GroupMsgAdapter owner;
		private final ChatMessage event;

		ActionClickListener(GroupMsgAdapter owner, ChatMessage event) {
			this.owner = owner;
			this.event = event;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.mg_agree:
					owner.sendAgreeRequest(event, true);
					break;
				case R.id.mg_unagree:
					owner.sendAgreeRequest(event, false);
					break;
			}
		}
	}
}
