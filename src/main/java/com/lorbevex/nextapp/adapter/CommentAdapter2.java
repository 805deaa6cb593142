/*
 * Renders a post's comments as rows of one text view, each starting with the author's tappable
 * name and, for replies, the replied-to user's tappable name. Row backgrounds are rounded
 * according to place in the list. Taps take one of two routes: with commentListener set, rows hand
 * the comment to it; otherwise, with adapterListener set, rows hand over their position. The
 * long-press listeners compare against ownerId, which only setData assigns.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.TextViewFixTouchConsume;
import com.lorbevex.nextapp.custom.TouchConsumeLinkMovementMethod;
import com.lorbevex.nextapp.model.CommentInfo;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter {
	/**
	 * Package-private so the spans and listeners in this package can reach the context.
	 */
	Context context = null;
	/**
	 * While null, getView attaches the position-based listeners that call adapterListener instead.
	 */
	DynamicListener commentListener;
	/**
	 * Passed unchanged to every commentListener callback; it is not the tapped row's position.
	 */
	int itemPosition;
	OnLabelActionListener adapterListener;
	/**
	 * Uid of the post owner: if it matches the current user, a long press acts on any comment.
	 */
	String ownerId;
	private List comments = null;
	/**
	 * Read on every bind; setTempVisible does not notify, so a change shows only when rows are
	 * next bound.
	 */
	private boolean showTempView = false;

	public CommentAdapter2(Context context, List comments, OnLabelActionListener adapterListener) {
		this.comments = comments;
		this.context = context;
		this.adapterListener = adapterListener;
	}

	public void setData(List comments, String ownerId) {
		this.ownerId = ownerId;
		this.comments = comments;
		// Replaces the list and owner together, then redraws every row.
		notifyDataSetChanged();
	}

	public void setTempVisible(boolean visible) {
		showTempView = visible;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextRowHolder holder;
		if (convertView == null) {
			holder = new TextRowHolder();
			convertView = View.inflate(context, R.layout.hot_dynamic_comment_item, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.dynamic_comment_bg);
			holder.contentView = (TextViewFixTouchConsume) convertView.findViewById(R.id.dynamic_comment_msg);
			// Color painted behind a span while it is pressed.
			holder.contentView.setHighlightColor(context.getResources().getColor(R.color.item_selected));
			holder.titleView = (TextView) convertView.findViewById(R.id.temp);
			convertView.setTag(holder);
		} else {
			holder = (TextRowHolder) convertView.getTag();
		}
		if (showTempView) {
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		// Background follows place: a single comment is fully rounded; otherwise position 0 gets
		// the top shape, the last row the bottom shape and the rest the center shape. With 3
		// comments: 0 top, 1 center, 2 bottom.
		if (comments != null && comments.size() == 1) {
			holder.container.setBackgroundResource(R.drawable.shape_round_gray_bg);
		} else if (position == 0) {
			holder.container.setBackgroundResource(R.drawable.shape_round_gray_top_bg);
		} else if (position > 0 && position < comments.size() - 1) {
			holder.container.setBackgroundResource(R.drawable.shape_round_gray_center_bg);
		} else if (position == comments.size() - 1) {
			holder.container.setBackgroundResource(R.drawable.shape_round_gray_bottom_bg);
		}
		CommentInfo item = (CommentInfo) comments.get(position);
		UserInfo author = item.getUser();
		// Only a reply user with a non-empty uid makes this a reply row; anything else is laid out
		// as a plain comment.
		if (item.getReplyUser() != null && !TextUtils.isEmpty(item.getReplyUser().getUid())) {
			AuthorProfileSpan authorSpan = new AuthorProfileSpan(this, item);
			SpannableString authorSS = new SpannableString(item.getUser().getShowName());
			authorSS.setSpan(authorSpan, 0, authorSS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ReplyProfileSpan replySpan = new ReplyProfileSpan(this, item);
			SpannableString replySS = new SpannableString(item.getReplyUser().getShowName());
			replySS.setSpan(replySpan, 0, replySS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(authorSS);
			// Fixed separator between the two names; the line reads author, separator, reply name,
			// " : ", content.
			ssb.append("回复");
			ssb.append(replySS);
			ssb.append(" : ");
			ssb.append(item.getContent());

			// In reply rows the gray background covers the whole line, not just the names.
			ssb.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.gray_sep_bg)), 0, ssb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(NextApplication.dataManager.replaceSmileys(ssb));
		} else {
			CommentProfileSpan profileSpan = new CommentProfileSpan(this, item);
			SpannableString profileSS = new SpannableString(item.getUser().getShowName() + " : "
					+ item.getContent());
			// The span ends at the name's length, so only the name is clickable: "Ann" with
			// content "hi" gives "Ann : hi" and a span over 0 to 3.
			profileSS.setSpan(profileSpan, 0, item.getUser().getShowName().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			profileSS.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.gray_sep_bg)), 0, item
					.getUser().getShowName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Smiley replacement runs on the already spanned text, after every span is set.
			holder.contentView.setText(NextApplication.dataManager.replaceSmileys(profileSS));
		}

		// Without a link movement method the name spans would not receive taps.
		holder.contentView.setMovementMethod(TouchConsumeLinkMovementMethod.getInstance());
		// Listeners are built fresh on each bind so a recycled row acts on its current comment or
		// position; with neither listener set, none are attached on this bind.
		if ((this.commentListener != null)) {
			convertView.setOnClickListener(new CommentItemClickListener(this, author, item));
			convertView.setOnLongClickListener(new CommentItemLongClickListener(this, author, item));
		} else if ((this.adapterListener != null)) {
			convertView.setOnClickListener(new CommentPositionClickListener(this, author, position));
			convertView.setOnLongClickListener(new CommentPositionLongClickListener(this, author, position));
		}
		return convertView;
	}

}
