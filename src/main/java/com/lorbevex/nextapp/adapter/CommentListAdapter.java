/*
 * Binds DiscussReply comments into rows of avatar, name, time and message, reusing views through a
 * CommentViewHolder kept in each row's tag. Each bind wires the avatar, the name, a reply-name
 * span and, when a DynamicCallback is given, row tap and long press to listener classes. Those
 * listeners read mContext, showUserInfo, listener, currentUserId and sourceType straight from this
 * adapter. As a result, updateData must set currentUserId and sourceType before rows are pressed.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;
import com.lorbevex.nextapp.custom.TouchConsumeLinkMovementMethod;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.DiscussReply;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	Context mContext = null;
	private List mComments = null;
	DynamicCallback listener;
	String currentUserId;
	/**
	 * Only the four-argument constructor sets this; with the three-argument one it stays false, so
	 * profile taps use the Context overload of AppUtils.openUserInfo.
	 */
	boolean showUserInfo;
	int sourceType;
	
	public CommentListAdapter(Context context,List items, DynamicCallback listener) {
        mComments = items;
        mContext = context;
        this.listener = listener;
    }
	
	public CommentListAdapter(Context context,List items, DynamicCallback listener, boolean showUserInfo) {
        mComments = items;
        mContext = context;
        this.listener = listener;
        this.showUserInfo = showUserInfo;
    }
	
	/**
	 * Replaces the list reference rather than copying it, and records the id that
	 * CommentLongClickListener2 compares with the current user, plus the sourceType passed back
	 * through DynamicCallback.
	 */
	public void updateData(List comments, String currentUserId, int sourceType){
		this.currentUserId = currentUserId;
		this.mComments= comments;
		this.sourceType = sourceType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mComments != null ? mComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (convertView == null) {
			holder  = new CommentViewHolder();
			convertView = View.inflate(mContext, R.layout.dynamic_detail_comment_item_new, null);
			holder.avatar = (ImageView)convertView.findViewById(R.id.dynamic_comment_header);
			holder.nameText = (TextView)convertView.findViewById(R.id.dynamic_comment_name);
			holder.timeText = (TextView)convertView.findViewById(R.id.dynamic_comment_time);
			holder.contentText = (TextViewFixTouchConsume)convertView.findViewById(R.id.dynamic_comment_msg);
			holder.contentText.setHighlightColor(mContext.getResources().getColor(R.color.item_selected));
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		DiscussReply comment = (DiscussReply) mComments.get(position);
		holder.nameText.setText(comment.getNickname());
		AppUtils.setTimeText(mContext, holder.timeText, comment.getDateline());
		holder.nameText.setOnClickListener(new CommentNameClickListener2(this, comment));
		NextApplication.displaySmallRoundAvatar(holder.avatar, comment.getAvatar());
		holder.avatar.setOnClickListener(new CommentHeaderClickListener(this, comment));
		// A non-empty reply name gives "回复<name>: <message>" with a ReplySpan over the name alone;
		// e.g. name "Tom" spans characters 2 to 5, leaving the prefix and ": " plain.
		if (!TextUtils.isEmpty(comment.getReplyDisplayName())) {//是回复
			final String prefix = "回复";
			SpannableString spanString = new SpannableString(prefix + comment.getReplyDisplayName() + ": " + comment.getMessage());
			spanString.setSpan(new ReplySpan(this, comment), prefix.length(), comment.getReplyDisplayName().length() + prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentText.setText(NextApplication.dataManager.replaceSmileys(spanString));
		} else {
			holder.contentText.setText(NextApplication.dataManager.replaceSmileys(comment.getMessage()));
		}
		// A link movement method is what routes taps to ClickableSpans such as ReplySpan; it is
		// set on every bind, not only for replies.
		holder.contentText.setMovementMethod(TouchConsumeLinkMovementMethod.getInstance());
        // Set on each bind so a recycled row's handlers point at the comment now shown; skipped
        // entirely when no DynamicCallback was given.
        if (listener != null) {
            convertView.setOnClickListener(new CommentReplyClickListener(this, comment));
            convertView.setOnLongClickListener(new CommentLongClickListener2(this, comment));
        }
		return convertView;
	}
}
